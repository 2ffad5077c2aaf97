/*
 * Plain holder for nine integer values stored under the names DIA11 through DIA71, each read and
 * written through its own getter and setter with no checks and no derived state.
 */
package com.minelio.lvzhoupurse.diagnose.result.bean;

public class ResultInpectContribution {
    /**
     * These are primitive ints, so a value never set reads as 0 and cannot be told apart from an
     * explicit zero. ResultInpectNewContribution keeps the same names as object references, which
     * are null when unset.
     */
    private int DIA71;
    private int DIA61;
    private int DIA51;
    private int DIA41;
    private int DIA31;
    private int DIA32;
    private int DIA11;
    private int DIA21;
    private int DIA22;

    public int getDIA71() {
        return DIA71;
    }

    public void setDIA71(int DIA71) {
        this.DIA71 = DIA71;
    }

    public int getDIA61() {
        return DIA61;
    }

    public void setDIA61(int DIA61) {
        this.DIA61 = DIA61;
    }

    public int getDIA51() {
        return DIA51;
    }

    public void setDIA51(int DIA51) {
        this.DIA51 = DIA51;
    }

    public int getDIA41() {
        return DIA41;
    }

    public void setDIA41(int DIA41) {
        this.DIA41 = DIA41;
    }

    public int getDIA31() {
        return DIA31;
    }

    public void setDIA31(int DIA31) {
        this.DIA31 = DIA31;
    }

    public int getDIA32() {
        return DIA32;
    }

    public void setDIA32(int DIA32) {
        this.DIA32 = DIA32;
    }

    public int getDIA11() {
        return DIA11;
    }

    public void setDIA11(int DIA11) {
        this.DIA11 = DIA11;
    }

    public int getDIA21() {
        return DIA21;
    }

    public void setDIA21(int DIA21) {
        this.DIA21 = DIA21;
    }

    public int getDIA22() {
        return DIA22;
    }

    public void setDIA22(int DIA22) {
        this.DIA22 = DIA22;
    }
}
