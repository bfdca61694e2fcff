package com.dalbetec.e.network.rest;

import common.extra.app.util.BuildInfo;

public final class ApiUtils {
    public static BaseApiService getBase() {
        // Debug builds use the dev host, and every call builds a fresh client.
        // A set "api.base.url" system property (e.g. the local stand-in server) replaces both hosts.
        if (System.getProperty("api.base.url") != null) {
            return RetrofitClient.getClient(System.getProperty("api.base.url")).create(BaseApiService.class);
        } else if (BuildInfo.isDebug()) {
            return RetrofitClient.getClient(ApiConfig.URL_CORE_DEV).create(BaseApiService.class);
        } else {
            return RetrofitClient.getClient(ApiConfig.URL_CORE).create(BaseApiService.class);
        }
    }
}
