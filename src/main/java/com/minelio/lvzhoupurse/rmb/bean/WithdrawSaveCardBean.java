/*
 * Wraps the card-binding reply: status and message text over a nested result whose only field is
 * the new card's id.
 */
package com.minelio.lvzhoupurse.rmb.bean;

/** Answer to binding a card (appwithdraw/saveCard): the new card's id. */
public class WithdrawSaveCardBean {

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
         * Text, null until set; check it before use.
         */
        private String bankCardId;

        public String getBankCardId() {
            return bankCardId;
        }
    }
}
