/*
 * Wraps a single contribution object, which reads null until set.
 */
package com.minelio.lvzhoupurse.diagnose.history.bean;

public class ResultInpectNewResult {

    private ResultInpectNewContribution contribution;

    public ResultInpectNewContribution getContribution() {
        return contribution;
    }

    public void setContribution(ResultInpectNewContribution contribution) {
        this.contribution = contribution;
    }
}
