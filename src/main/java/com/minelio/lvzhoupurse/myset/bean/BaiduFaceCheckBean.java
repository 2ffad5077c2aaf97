package com.minelio.lvzhoupurse.myset.bean;

/** Answer to certificate/check/faceToken; a null result means no face is registered for the user. */
public class BaiduFaceCheckBean {

    private String status;
    private String message;
    private Object result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Object getResult() {
        return result;
    }
}
