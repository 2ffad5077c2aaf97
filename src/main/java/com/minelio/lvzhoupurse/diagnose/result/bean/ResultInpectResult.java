/*
 * Holds one result made of three parts: a ResultInpectContribution of integer DIA values, a
 * ResultInpectRs result, and a ResultInpectPlansGoods with its plan lists.
 */
package com.minelio.lvzhoupurse.diagnose.result.bean;

public class ResultInpectResult {

    /**
     * Each part is a separate reference that stays null until it is set, so any of them can be
     * missing on its own.
     */
    private ResultInpectContribution contribution;
    private ResultInpectRs result;
    private ResultInpectPlansGoods plansGoods;

    public ResultInpectRs getResult() {
        return result;
    }

    public void setResult(ResultInpectRs result) {
        this.result = result;
    }

    public ResultInpectPlansGoods getPlansGoods() {
        return plansGoods;
    }

    public void setPlansGoods(ResultInpectPlansGoods plansGoods) {
        this.plansGoods = plansGoods;
    }

    public ResultInpectContribution getContribution() {
        return contribution;
    }

    public void setContribution(ResultInpectContribution contribution) {
        this.contribution = contribution;
    }

}
