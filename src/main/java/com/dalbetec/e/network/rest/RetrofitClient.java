/*
 * Builds a Retrofit instance for a given base URL on top of a new OkHttpClient. The client has
 * basic logging, a 30-second connect timeout, a 20-second read timeout and a custom TLS socket
 * factory when one can be created. Nothing is cached, so every call yields a new client and
 * connection pool.
 */
package com.dalbetec.e.network.rest;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

final class RetrofitClient {
    static Retrofit getClient(String base_url) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Request lines and status codes only: headers and bodies carry tokens and personal data.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        TLSSocketFactory tlsSocketFactory = null;
        try {
            // If the constructor throws any of the three checked exceptions, the trace is printed
            // and the factory stays null. The else branch then uses OkHttp's default socket
            // factory.
            tlsSocketFactory = new TLSSocketFactory();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        OkHttpClient httpClient;
        if (tlsSocketFactory != null) {
            // The trust manager is cast to X509TrustManager; any other type throws
            // ClassCastException here.
            httpClient = new OkHttpClient.Builder()
                    .addInterceptor(logging)
                    .sslSocketFactory(tlsSocketFactory, (X509TrustManager) tlsSocketFactory.getTrustManager())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
        } else {
            // without the custom socket factory the default one is used
            httpClient = new OkHttpClient.Builder()
                    .addInterceptor(logging)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
        }

        // A base URL with a path must end in a slash, or baseUrl throws IllegalArgumentException.
        return new Retrofit.Builder()
                .baseUrl(base_url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build();
    }
}
