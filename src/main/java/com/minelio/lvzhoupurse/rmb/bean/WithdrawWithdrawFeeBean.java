package com.minelio.lvzhoupurse.rmb.bean;

/** Answer to the withdrawal fee (appwithdraw/getWithdrawFee); the fee is in fen. */
public class WithdrawWithdrawFeeBean {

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

        private String fee;

        public String getFee() {
            return fee;
        }
    }
}
