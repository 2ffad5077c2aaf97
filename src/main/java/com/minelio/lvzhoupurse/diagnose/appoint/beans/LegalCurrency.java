package com.minelio.lvzhoupurse.diagnose.appoint.beans;

/**
 * Reply of getPayBalance: status "200" when the balance covers the payment.
 */
public class LegalCurrency {

    private String status;

    public String getStatus() {
        return status;
    }
}
