package com.minelio.lvzhoupurse.diagnose.result.bean;

/**
 * One factor's score (0-100) in this analysis (newValue) and in the previous one (oldValue).
 */
public class ResultInpectNewDIA {

    private double newValue;
    private double oldValue;

    public double getNewValue() {
        return newValue;
    }

    public double getOldValue() {
        return oldValue;
    }
}
