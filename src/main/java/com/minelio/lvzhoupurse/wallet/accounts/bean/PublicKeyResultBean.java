package com.minelio.lvzhoupurse.wallet.accounts.bean;

/** Reply of getPublicKey: status "200" and the key a transfer is encrypted with. */
public class PublicKeyResultBean {

    private String status;
    private String message;
    private String publicKey;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getPublicKey() {
        return publicKey;
    }
}
