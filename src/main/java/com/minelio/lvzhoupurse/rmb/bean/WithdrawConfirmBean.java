package com.minelio.lvzhoupurse.rmb.bean;

/** Answer to the withdrawal confirm info (appwithdraw/confirm): the bound phone shown (mobile) and the one the code goes to (mobile2). */
public class WithdrawConfirmBean {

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

        private String mobile;
        private String mobile2;

        public String getMobile() {
            return mobile;
        }

        public String getMobile2() {
            return mobile2;
        }
    }
}
