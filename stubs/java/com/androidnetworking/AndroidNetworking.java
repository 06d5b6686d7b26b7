// Stand-in for Fast Android Networking's AndroidNetworking: entry point that starts GET/POST
// request builders and cancels pending requests by tag; requests run over the JDK's HttpURLConnection (see ANRequest).
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interceptors.HttpLoggingInterceptor;

public class AndroidNetworking {

    private AndroidNetworking() {
    }

    public static void initialize(Context context) {
    }

    public static void enableLogging(HttpLoggingInterceptor.Level level) {
        ANRequest.logging = level != HttpLoggingInterceptor.Level.NONE;
    }

    public static ANRequest.Builder get(String url) {
        return new ANRequest.Builder("GET", url);
    }

    public static ANRequest.Builder post(String url) {
        return new ANRequest.Builder("POST", url);
    }

    /** Cancels the pending requests that were built with this tag. */
    public static void cancel(Object tag) {
        ANRequest.cancel(tag);
    }
}
