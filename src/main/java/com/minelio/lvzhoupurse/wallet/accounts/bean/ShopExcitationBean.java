package com.minelio.lvzhoupurse.wallet.accounts.bean;

/** Reply of the shop incentive calls: the rate in percent, or the sum of points given so far. */
public class ShopExcitationBean {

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
        private String rate;
        private String sum;

        public String getRate() {
            return rate;
        }

        public String getSum() {
            return sum;
        }
    }
}
