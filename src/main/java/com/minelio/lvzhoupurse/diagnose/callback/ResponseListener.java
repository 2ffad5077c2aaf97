package com.minelio.lvzhoupurse.diagnose.callback;

/**
 * Outcome of a request: the parsed response (fromCache tells whether it came from a cache), or
 * the error.
 */
public interface ResponseListener<T> {

    void onSuccess(T response, boolean fromCache);

    void onError(Exception e);
}
