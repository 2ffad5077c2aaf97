/*
 * Holds one transfer record as plain strings, with a getter and setter for each field. Being
 * Serializable, it can be carried in Intent extras or a Bundle. HistoryAdapter reads from_account,
 * cdate, transfer_amount and to_account from it to build a history row.
 */
package com.minelio.lvzhoupurse.wallet.TransferHistory.bean;

import java.io.Serializable;

/**
 * Every field is a String, including amounts and ids, so callers parse numbers themselves.
 */
public class HistoryListBean implements Serializable {

    private String journal_code;
    private String eos_block_num;
    /**
     * Shown as the row title in HistoryAdapter, whatever the transfer's direction.
     */
    private String from_account;
    private String sn_order_type;
    private String transfer_desc;
    private String contract_type;
    /**
     * May be null; HistoryAdapter then leaves the row subtitle empty.
     */
    private String cdate;
    /**
     * Kept as text; HistoryAdapter skips any value containing "null" and otherwise parses it with
     * Double.valueOf.
     */
    private String transfer_amount;
    private String sn_price;
    private String mdate;
    private String id;
    private String transfer_type;
    private String eos_transfer_id;
    /**
     * Compared with the stored wallet account to decide whether a row is incoming.
     */
    private String to_account;
    private String offer_login_id;

    public String getJournal_code() {
        return journal_code;
    }

    public void setJournal_code(String journal_code) {
        this.journal_code = journal_code;
    }

    public String getEos_block_num() {
        return eos_block_num;
    }

    public void setEos_block_num(String eos_block_num) {
        this.eos_block_num = eos_block_num;
    }

    public String getFrom_account() {
        return from_account;
    }

    public void setFrom_account(String from_account) {
        this.from_account = from_account;
    }

    public String getSn_order_type() {
        return sn_order_type;
    }

    public void setSn_order_type(String sn_order_type) {
        this.sn_order_type = sn_order_type;
    }

    public String getTransfer_desc() {
        return transfer_desc;
    }

    public void setTransfer_desc(String transfer_desc) {
        this.transfer_desc = transfer_desc;
    }

    public String getContract_type() {
        return contract_type;
    }

    public void setContract_type(String contract_type) {
        this.contract_type = contract_type;
    }

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    /**
     * Returns the raw text, with no parsing or trimming.
     */
    public String getTransfer_amount() {
        return transfer_amount;
    }

    public void setTransfer_amount(String transfer_amount) {
        this.transfer_amount = transfer_amount;
    }

    public String getSn_price() {
        return sn_price;
    }

    public void setSn_price(String sn_price) {
        this.sn_price = sn_price;
    }

    public String getMdate() {
        return mdate;
    }

    public void setMdate(String mdate) {
        this.mdate = mdate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTransfer_type() {
        return transfer_type;
    }

    public void setTransfer_type(String transfer_type) {
        this.transfer_type = transfer_type;
    }

    public String getEos_transfer_id() {
        return eos_transfer_id;
    }

    public void setEos_transfer_id(String eos_transfer_id) {
        this.eos_transfer_id = eos_transfer_id;
    }

    public String getTo_account() {
        return to_account;
    }

    public void setTo_account(String to_account) {
        this.to_account = to_account;
    }

    public String getOffer_login_id() {
        return offer_login_id;
    }

    public void setOffer_login_id(String offer_login_id) {
        this.offer_login_id = offer_login_id;
    }
}
