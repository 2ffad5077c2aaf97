package com.minelio.lvzhoupurse.pay.bean;

/** Reply of the server-time and payment-password calls of a points exchange (status "200"). */
public class ExchangePaymentBean {

    private String status;
    private String message;
    private Result result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        /** The server's time in epoch milliseconds. */
        private String currentTime;

        public String getCurrentTime() {
            return currentTime;
        }
    }
}
