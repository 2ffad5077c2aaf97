package com.minelio.lvzhoupurse.wallet.homeMain.bean;

/** Answer whose result carries a flag ("0" = yes / done): the card delete (appwithdraw/deleteCard). */
public class WithdrawIsIdentityAuthBean {

    private String status;
    private Result result;

    public String getStatus() {
        return status;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        private String flag;

        public String getFlag() {
            return flag;
        }
    }
}
