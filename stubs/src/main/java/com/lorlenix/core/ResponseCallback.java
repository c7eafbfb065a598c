package com.lorlenix.core;

/**
 * Stand-in for the ShanYan SDK's internal HTTP result callback (see HttpRequestBase): the response
 * body, or why the request failed.
 */
public interface ResponseCallback {

    void onSuccess(String body);

    void onFailure(int code, String message);
}
