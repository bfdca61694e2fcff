package com.dalbetec.e.network.rest;

/**
 * Receives a request's outcome as a result string, a failure string, or a Throwable.
 */
public interface RetrofitServerCallback {
    void onSuccess(String result);

    void onFailed(String
                          result);

    void onFailure(Throwable result);
}
