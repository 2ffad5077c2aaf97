package com.minelio.lvzhoupurse.medicine.bean;

import java.util.List;

/**
 * One page of physical-examination sites: status "200" on success; result holds the page count (null
 * when nothing matched) and the rows, each with the fields of a hospital row.
 */
public class MedicineExaminationResult {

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
        private List<MedicineExamination> list;

        public String getTotalPage() {
            return totalPage;
        }

        public List<MedicineExamination> getList() {
            return list;
        }

        /** A row, shaped as a hospital row. */
        public static class MedicineExamination extends MedicineHospitalResultList {
        }
    }
}
