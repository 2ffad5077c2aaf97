package com.minelio.lvzhoupurse.diagnose.history.bean;

/** One factor of a record: its value now and before. */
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
