/*
 * Carries the reply to a scanned payment order: status and message, then one nested result whose
 * eleven text fields describe the deal, the user's balance and activation, and what the pay screen
 * should show.
 */
package com.minelio.lvzhoupurse.qrcode.bean;

/**
 * Reply of a scanned payment order: status "200" with the deal to pay (amount in cents) and
 * what the pay screen shows about points and reimbursement.
 */
public class LvzhouPayBean {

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
        /**
         * Every field is a String, so a value left unset stays null rather than zero; check for
         * null before parsing any of them.
         */
        private String dealId;
        private String cherryId;
        private String availableBalance;
        private String activateStatus;
        /**
         * In cents as text: "1250" parses to 1250 and divides by 100 to 12.50; keep the arithmetic
         * in whole cents until display to avoid rounding.
         */
        private String amount;
        private String orderCode;
        private String remarks;
        private String canReimbursementAmount;
        private String selfPaySncNum;
        private String showFlag;
        private String showMessage;

        public String getDealId() {
            return dealId;
        }

        public String getCherryId() {
            return cherryId;
        }

        public String getAvailableBalance() {
            return availableBalance;
        }

        public String getActivateStatus() {
            return activateStatus;
        }

        public String getAmount() {
            return amount;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getCanReimbursementAmount() {
            return canReimbursementAmount;
        }

        public String getSelfPaySncNum() {
            return selfPaySncNum;
        }

        public String getShowFlag() {
            return showFlag;
        }

        public String getShowMessage() {
            return showMessage;
        }
    }
}
