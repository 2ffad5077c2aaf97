package com.minelio.lvzhoupurse.rmb.bean;

/** Answer to the branch search (appwithdraw/searchBank). */
public class SearchBank {

    private SearchBankCodesNew result;

    public SearchBankCodesNew getResult() {
        return result;
    }
}
