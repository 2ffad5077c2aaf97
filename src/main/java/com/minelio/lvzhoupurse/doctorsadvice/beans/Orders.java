package com.minelio.lvzhoupurse.doctorsadvice.beans;

/**
 * Reply of selectFeeAndCharge: the delivery fee and the service charge of a drug order (either
 * may be missing).
 */
public class Orders {

    private int status;
    private ResultBean result;

    public int getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private Double deliverFee;
        private Double charge;

        public Double getDeliverFee() {
            return deliverFee;
        }

        public Double getCharge() {
            return charge;
        }
    }
}
