/*
 * Groups five plan lists. The granule, decoction and OTC plans share the ResultInpectGranulePlan
 * element type, while the diet and thsis plans each have their own element type. Each list is
 * stored and returned as the same reference, with no copying. A list that was never set stays null
 * rather than empty, so callers must check for null before iterating.
 */
package com.minelio.lvzhoupurse.diagnose.result.bean;

import java.util.List;

public class ResultInpectPlansGoods {

    private List<ResultInpectGranulePlan> granulePlan;

    private List<ResultInpectGranulePlan> decoctionPlan;
    private List<ResultInpectGranulePlan> otcPlan;


    private List<ResultInpectGranuleDietPlan> dietPlan;
    private List<ResultInpectGranuleThsisPlan> thsisPlan;

    public List<ResultInpectGranulePlan> getGranulePlan() {
        return granulePlan;
    }

    public void setGranulePlan(List<ResultInpectGranulePlan> granulePlan) {
        this.granulePlan = granulePlan;
    }

    public List<ResultInpectGranulePlan> getDecoctionPlan() {
        return decoctionPlan;
    }

    public void setDecoctionPlan(List<ResultInpectGranulePlan> decoctionPlan) {
        this.decoctionPlan = decoctionPlan;
    }

    public List<ResultInpectGranulePlan> getOtcPlan() {
        return otcPlan;
    }

    public void setOtcPlan(List<ResultInpectGranulePlan> otcPlan) {
        this.otcPlan = otcPlan;
    }

    public List<ResultInpectGranuleDietPlan> getDietPlan() {
        return dietPlan;
    }

    public void setDietPlan(List<ResultInpectGranuleDietPlan> dietPlan) {
        this.dietPlan = dietPlan;
    }

    public List<ResultInpectGranuleThsisPlan> getThsisPlan() {
        return thsisPlan;
    }

    public void setThsisPlan(List<ResultInpectGranuleThsisPlan> thsisPlan) {
        this.thsisPlan = thsisPlan;
    }
}
