package com.minelio.lvzhoupurse.medicine.bean;

import java.util.List;

/**
 * One page of the user's contribution records; an empty page means there are no more.
 */
public class MedicinePlanRecordBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<MedicinePlanRecordList> resultList;

        public List<MedicinePlanRecordList> getResultList() {
            return resultList;
        }
    }
}
