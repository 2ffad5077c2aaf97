package com.minelio.lvzhoupurse.medicine.bean;

import java.util.List;

/**
 * One page of reimbursements in a plan period: status "200" on success; an empty list means there
 * are no more.
 */
public class MedicinePlanReimbursementBean {

    private String status;
    private ResultBean result;

    public String getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<MedicinePlanReimbursementList> list;

        public List<MedicinePlanReimbursementList> getList() {
            return list;
        }
    }
}
