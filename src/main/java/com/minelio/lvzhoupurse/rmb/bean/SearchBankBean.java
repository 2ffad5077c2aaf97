package com.minelio.lvzhoupurse.rmb.bean;

/** A bank branch of the search (the answer also carries city, headId and id). */
public class SearchBankBean {

    private String fullName;
    private String code;

    public String getFullName() {
        return fullName;
    }

    public String getCode() {
        return code;
    }
}
