package com.minelio.lvzhoupurse.medicine.bean;

import java.util.List;

/**
 * The user's reimbursement plan periods: status "200" on success and the periods as the result.
 */
public class MedicinePlanStandardBean {

    private String status;
    private List<MedicinePlanStandardResult> result;

    public String getStatus() {
        return status;
    }

    public List<MedicinePlanStandardResult> getResult() {
        return result;
    }
}
