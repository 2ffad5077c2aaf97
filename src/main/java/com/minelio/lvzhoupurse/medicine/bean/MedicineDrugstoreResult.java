package com.minelio.lvzhoupurse.medicine.bean;

import java.util.List;

/**
 * One page of pharmacies: status "200" on success; result holds the page count (null
 * when nothing matched) and the rows, each with the fields of a hospital row.
 */
public class MedicineDrugstoreResult {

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
        private List<MedicineDrugstore> list;

        public String getTotalPage() {
            return totalPage;
        }

        public List<MedicineDrugstore> getList() {
            return list;
        }

        /** A row, shaped as a hospital row. */
        public static class MedicineDrugstore extends MedicineHospitalResultList {
        }
    }
}
