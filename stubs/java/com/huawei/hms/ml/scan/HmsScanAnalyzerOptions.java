/*
 * Stand-in for Huawei HMS Scan Kit's HmsScanAnalyzerOptions (com.huawei.hms.ml.scan, not served by a
 * Maven registry): the options of a picture scan, as the app builds them.
 */
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {

    private HmsScanAnalyzerOptions() {
    }

    public static class Creator {

        public Creator setPhotoMode(boolean photoMode) {
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions();
        }
    }
}
