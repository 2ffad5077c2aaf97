/*
 * Wraps a single list of SearchBankBean entries. The list is stored and returned by reference and
 * stays null until set.
 */
package com.minelio.lvzhoupurse.rmb.bean;

import java.util.List;

public class SearchBankCodesNew {
    private List<SearchBankBean> bankCodesNew;
    public List<SearchBankBean> getBankCodesNew() {
        return bankCodesNew;
    }

    public void setBankCodesNew(List<SearchBankBean> bankCodesNew) {
        this.bankCodesNew = bankCodesNew;
    }

}
