package com.minelio.lvzhoupurse.baiduface.utils;

import com.minelio.lvzhoupurse.baiduface.a.FaceSdkException;

/** Answer of a face request, on the main thread. */
public interface ApiCallback<T> {
    void onResult(T result);

    void onError(FaceSdkException error);
}
