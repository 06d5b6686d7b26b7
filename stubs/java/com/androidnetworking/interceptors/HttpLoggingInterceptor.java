// Stand-in for the HTTP logging interceptor's Level, as passed to AndroidNetworking.enableLogging.
package com.androidnetworking.interceptors;

public class HttpLoggingInterceptor {

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }
}
