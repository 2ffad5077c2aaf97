/*
 * Pairs a record id and a charge fee, both Strings, with a ResultInpectNewContribution. All three
 * stay null until they are set.
 */
package com.minelio.lvzhoupurse.diagnose.result.bean;

public class ResultInpectNewResult {
    private String recordId;
    /**
     * The fee is kept as text, so the caller must parse it before any arithmetic.
     */
    private String chargeFee;
    private ResultInpectNewContribution contribution;

    public ResultInpectNewContribution getContribution() {
        return contribution;
    }

    public void setContribution(ResultInpectNewContribution contribution) {
        this.contribution = contribution;
    }


    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getChargeFee() {
        return chargeFee;
    }

    public void setChargeFee(String chargeFee) {
        this.chargeFee = chargeFee;
    }
}
