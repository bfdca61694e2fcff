/*
 * Keeps the install call in the startup chain, but it only writes the application's package name
 * to the debug log.
 */
package app.support;

import android.app.Application;
import android.util.Log;

/**
 * Secondary-dex install step of the start chain. Since API 21 (the app's minimum) the platform
 * loads every dex file itself, so only the step is recorded.
 */
public final class AppInstaller {

    private AppInstaller() {
    }

    public static void install(Application application) {
        Log.d("AppInstaller", "install: " + application.getPackageName());
    }
}
