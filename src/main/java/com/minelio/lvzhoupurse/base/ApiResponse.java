package com.minelio.lvzhoupurse.base;

/**
 * Reply of the health-service backend: status (200 on success), message and the result.
 */
public class ApiResponse<T> {

    public int status;
    public String message;
    public T result;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "ApiResponse{status=" + status + ", message='" + message + "', result=" + result + "}";
    }
}
