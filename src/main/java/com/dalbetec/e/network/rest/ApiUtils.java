package com.dalbetec.e.network.rest;

import core.util.app.build.BuildInfo;

public final class ApiUtils {
    public static BaseApiService getBase() {
        // Debug builds use the dev host, and every call builds a fresh client.
        if (BuildInfo.isDebug()) {
            return RetrofitClient.getClient(ApiConfig.URL_CORE_DEV).create(BaseApiService.class);
        } else {
            return RetrofitClient.getClient(ApiConfig.URL_CORE).create(BaseApiService.class);
        }
    }
}
