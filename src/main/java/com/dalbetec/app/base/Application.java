/*
 * Sets up the app once per process: the support installer, the context initializer, the app
 * initializer and a private preference store named after the package. Analytics is initialized
 * last.
 */
package com.dalbetec.app.base;

import android.content.Context;

import app.support.AppInstaller;
import app.support.BaseApplication;

import common.extra.app.util.AnalyticsInit;
import common.extra.app.util.BuildInfo;
import common.setup.ContextInitializer;

import com.crashlytics.android.Crashlytics;
import com.dalbetec.e.service.startup.AppInitializer;

import lib.app.core.base.util.PrefUtils;

import io.fabric.sdk.android.Fabric;

public class Application extends BaseApplication {

    private AppInitializer appInitializer;

    @Override
    public void onCreate() {
        super.onCreate();

        AppInstaller.install(this);

        ContextInitializer.init(getApplicationContext());

        appInitializer = new AppInitializer(this);
        appInitializer.start();


        PrefUtils.Builder preferencesBuilder = new PrefUtils.Builder();
        preferencesBuilder.setContext(this);
        preferencesBuilder.setMode(Context.MODE_PRIVATE);
        preferencesBuilder.setPrefsName(getPackageName());
        preferencesBuilder.setUseDefault(true);
        preferencesBuilder.build();

        if (!BuildInfo.isDebug()) {
            // Crash reporting is registered only in non-debug builds, so crashes during debugging
            // are not sent.
            Fabric.with(this, new Crashlytics());
        }

        AnalyticsInit.init(this);

    }

}
