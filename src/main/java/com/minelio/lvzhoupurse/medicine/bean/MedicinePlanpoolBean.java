package com.minelio.lvzhoupurse.medicine.bean;

import java.util.List;

/**
 * The plans on offer, as the result list.
 */
public class MedicinePlanpoolBean {

    private List<MedicinePlanpoolResult> result;

    public List<MedicinePlanpoolResult> getResult() {
        return result;
    }
}
