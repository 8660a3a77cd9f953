/*
 * Receives a string result together with the request type that produced it.
 */
package com.lorvilix.fdmail;

public interface ResultCallback {
    void handleResult(String result, int requestType);
}
