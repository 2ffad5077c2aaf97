/*
 * Stand-in for Huawei HMS Scan Kit's OnResultCallback (com.huawei.hms.hmsscankit, not served by a
 * Maven registry): the codes a RemoteView has seen.
 */
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {

    void onResult(HmsScan[] result);
}
