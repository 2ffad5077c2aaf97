package com.minelio.lvzhoupurse.wallet.homeMain.bean;

/** Answer to the points balance query (app/eos/getBalance): result carries LZC and its CNY value. */
public class BalanceResponse {

    private String status;
    private UserBalanceResult result;

    public String getStatus() {
        return status;
    }

    public UserBalanceResult getResult() {
        return result;
    }
}
