package com.minelio.lvzhoupurse.util.decode;

import com.google.zxing.Result;

/** The answer of an {@link AsyncQrDecoder}. */
public interface ScanResultCallback {

    void onSuccess(Result result);

    void onFailure();
}
