/*
 * Stand-in for Huawei HMS Scan Kit's HmsScan (com.huawei.hms.ml.scan, not served by a Maven
 * registry): one code found, its text and where it lies in the picture.
 */
package com.huawei.hms.ml.scan;

import android.graphics.Rect;

public class HmsScan {

    private final String originalValue;
    private final Rect borderRect;

    public HmsScan(String originalValue, Rect borderRect) {
        this.originalValue = originalValue;
        this.borderRect = borderRect;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public Rect getBorderRect() {
        return borderRect;
    }
}
