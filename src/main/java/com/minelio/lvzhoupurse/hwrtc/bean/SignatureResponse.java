package com.minelio.lvzhoupurse.hwrtc.bean;

/**
 * Answer of video/getSignature: status 200 on success, with the HRTC server address (domain), app
 * id, the signature and its time (ctime, seconds) for joining a room.
 */
public class SignatureResponse {

    private int status;
    private String message;
    private Result result;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        private String domain;
        private String appid;
        private String signature;
        private long ctime;

        public String getDomain() {
            return domain;
        }

        public String getAppid() {
            return appid;
        }

        public String getSignature() {
            return signature;
        }

        public long getCtime() {
            return ctime;
        }
    }
}
