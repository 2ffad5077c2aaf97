/*
 * Holds one plan's settings as text: a clinc group (cycle, percent, per-time minimum and maximum,
 * equity maximum), a matching hosp group, plus planName, planNo, payStatndard and an isSelected
 * flag. Each value is stored and returned unchanged. No method relates the minimums to the
 * maximums or parses the percentages, so callers must make those checks.
 */
package com.minelio.lvzhoupurse.medicine.bean;

public class MedicinePlanpoolResult {

    /**
     * The only non-String field, and a primitive, so it defaults to false. Because the accessor
     * pair is isSelected/setSelected, JavaBeans introspection names the property selected, while
     * anything reading fields directly sees isSelected.
     */
    private boolean isSelected;
    private String planName;
    private String planNo;
    /**
     * The spelling payStatndard is shared by field, getter and setter, so a rename has to touch
     * all three.
     */
    private String payStatndard;
    private String clincCycle;
    private String clincGivenPercent;
    /**
     * Each min/max pair is two separate Strings, so a minimum above its maximum is stored as
     * given.
     */
    private String clincEachGivenMin;
    private String clincEachGivenMax;
    private String clincEquityMax;
    private String hospGivenPercent;
    private String hospCycle;
    private String hospEachGivenMin;
    private String hospEachGivenMax;
    private String hospEquityMax;

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this prefix.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPlanNo() {
        return planNo;
    }

    public void setPlanNo(String planNo) {
        this.planNo = planNo;
    }

    public String getPayStatndard() {
        return payStatndard;
    }

    public void setPayStatndard(String payStatndard) {
        this.payStatndard = payStatndard;
    }

    public String getClincCycle() {
        return clincCycle;
    }

    public void setClincCycle(String clincCycle) {
        this.clincCycle = clincCycle;
    }

    public String getClincGivenPercent() {
        return clincGivenPercent;
    }

    public void setClincGivenPercent(String clincGivenPercent) {
        this.clincGivenPercent = clincGivenPercent;
    }

    public String getClincEachGivenMin() {
        return clincEachGivenMin;
    }

    public void setClincEachGivenMin(String clincEachGivenMin) {
        this.clincEachGivenMin = clincEachGivenMin;
    }

    public String getClincEachGivenMax() {
        return clincEachGivenMax;
    }

    public void setClincEachGivenMax(String clincEachGivenMax) {
        this.clincEachGivenMax = clincEachGivenMax;
    }

    public String getClincEquityMax() {
        return clincEquityMax;
    }

    public void setClincEquityMax(String clincEquityMax) {
        this.clincEquityMax = clincEquityMax;
    }

    public String getHospGivenPercent() {
        return hospGivenPercent;
    }

    public void setHospGivenPercent(String hospGivenPercent) {
        this.hospGivenPercent = hospGivenPercent;
    }

    public String getHospCycle() {
        return hospCycle;
    }

    public void setHospCycle(String hospCycle) {
        this.hospCycle = hospCycle;
    }

    public String getHospEachGivenMin() {
        return hospEachGivenMin;
    }

    public void setHospEachGivenMin(String hospEachGivenMin) {
        this.hospEachGivenMin = hospEachGivenMin;
    }

    public String getHospEachGivenMax() {
        return hospEachGivenMax;
    }

    public void setHospEachGivenMax(String hospEachGivenMax) {
        this.hospEachGivenMax = hospEachGivenMax;
    }

    public String getHospEquityMax() {
        return hospEquityMax;
    }

    public void setHospEquityMax(String hospEquityMax) {
        this.hospEquityMax = hospEquityMax;
    }
}
