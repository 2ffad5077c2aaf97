package com.minelio.lvzhoupurse.medicine.bean;

/**
 * Answer of the charge-plan check: status 200 on success, the plan amount in yuan as text,
 * allowCharge 1 when the user may pay, otherwise the note saying why not.
 */
public class ChargePlanBean {

    private int status;
    private String message;
    private ResultBean result;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String chargePlanAmount;
        private int allowCharge;
        private String forbiddenNote;

        public String getChargePlanAmount() {
            return chargePlanAmount;
        }

        public int getAllowCharge() {
            return allowCharge;
        }

        public String getForbiddenNote() {
            return forbiddenNote;
        }
    }
}
