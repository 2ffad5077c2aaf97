package com.minelio.lvzhoupurse.base;

/**
 * Reply of the wallet-pay backend: status ("200" on success), message and the data.
 */
public class BaseResponse<T> {

    private String status;
    private String message;
    private T data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseResponse{status='" + status + "', message='" + message + "', data=" + data + "}";
    }
}
