package com.minelio.lvzhoupurse.medicine.bean;

import java.util.List;

/**
 * One page of hospitals: status "200" on success; the page wrapper holds the page count (null when
 * nothing matched) and the rows under result.result.
 */
public class MedicineHospitalBean {

    private String status;
    private String message;
    private ResultBean result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String totalPage;
        private List<MedicineHospitalResultList> result;

        public String getTotalPage() {
            return totalPage;
        }

        public List<MedicineHospitalResultList> getResult() {
            return result;
        }
    }
}
