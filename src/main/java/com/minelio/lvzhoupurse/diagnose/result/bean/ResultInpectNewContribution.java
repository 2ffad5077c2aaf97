/*
 * Groups eleven values: nine ResultInpectNewDIA objects under the names DIA11 through DIA71, and
 * two counts, betterCount and unusualCount, each with a plain getter and setter.
 * ResultInpectNewResult holds it as its contribution. Unlike the integer fields of
 * ResultInpectContribution, each DIA entry here is an object reference, so an entry that was never
 * set is null rather than 0.
 */
package com.minelio.lvzhoupurse.diagnose.result.bean;

public class ResultInpectNewContribution {
    private ResultInpectNewDIA DIA11;
    private ResultInpectNewDIA DIA21;
    /**
     * Both counts are Strings, not ints, so callers must parse them and allow for null. Nothing
     * here checks them against how many DIA entries are actually present.
     */
    private String betterCount;
    private String unusualCount;
    private ResultInpectNewDIA DIA32;
    private ResultInpectNewDIA DIA22;
    private ResultInpectNewDIA DIA41;
    private ResultInpectNewDIA DIA31;
    private ResultInpectNewDIA DIA71;
    private ResultInpectNewDIA DIA61;
    private ResultInpectNewDIA DIA51;

    /**
     * Each getter returns null for an entry that was never set, so callers must check for null
     * before reading into the returned ResultInpectNewDIA.
     */
    public ResultInpectNewDIA getDIA71() {
        return DIA71;
    }

    public void setDIA71(ResultInpectNewDIA DIA71) {
        this.DIA71 = DIA71;
    }

    public ResultInpectNewDIA getDIA61() {
        return DIA61;
    }

    public void setDIA61(ResultInpectNewDIA DIA61) {
        this.DIA61 = DIA61;
    }

    public ResultInpectNewDIA getDIA51() {
        return DIA51;
    }

    public void setDIA51(ResultInpectNewDIA DIA51) {
        this.DIA51 = DIA51;
    }

    public ResultInpectNewDIA getDIA41() {
        return DIA41;
    }

    public void setDIA41(ResultInpectNewDIA DIA41) {
        this.DIA41 = DIA41;
    }

    public ResultInpectNewDIA getDIA31() {
        return DIA31;
    }

    public void setDIA31(ResultInpectNewDIA DIA31) {
        this.DIA31 = DIA31;
    }

    public ResultInpectNewDIA getDIA21() {
        return DIA21;
    }

    public void setDIA21(ResultInpectNewDIA DIA21) {
        this.DIA21 = DIA21;
    }

    public ResultInpectNewDIA getDIA32() {
        return DIA32;
    }

    public void setDIA32(ResultInpectNewDIA DIA32) {
        this.DIA32 = DIA32;
    }

    public ResultInpectNewDIA getDIA11() {
        return DIA11;
    }

    public void setDIA11(ResultInpectNewDIA DIA11) {
        this.DIA11 = DIA11;
    }

    public ResultInpectNewDIA getDIA22() {
        return DIA22;
    }

    public void setDIA22(ResultInpectNewDIA DIA22) {
        this.DIA22 = DIA22;
    }

    public String getBetterCount() {
        return betterCount;
    }

    public void setBetterCount(String betterCount) {
        this.betterCount = betterCount;
    }

    public String getUnusualCount() {
        return unusualCount;
    }

    public void setUnusualCount(String unusualCount) {
        this.unusualCount = unusualCount;
    }
}
