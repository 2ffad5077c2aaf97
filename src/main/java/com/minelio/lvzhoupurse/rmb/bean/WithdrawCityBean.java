package com.minelio.lvzhoupurse.rmb.bean;

/** Answer to the city list of a province (appwithdraw/city). */
public class WithdrawCityBean {

    private String status;
    private String message;
    private WithdrawCityResult result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public WithdrawCityResult getResult() {
        return result;
    }
}
