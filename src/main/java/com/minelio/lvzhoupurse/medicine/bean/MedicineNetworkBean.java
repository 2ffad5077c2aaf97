package com.minelio.lvzhoupurse.medicine.bean;

import java.util.List;

/**
 * One page of shopping platforms with the user's agreement status: the page count and the rows.
 */
public class MedicineNetworkBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String pages;
        private List<MedicineNetworkList> list;

        public String getPages() {
            return pages;
        }

        public List<MedicineNetworkList> getList() {
            return list;
        }
    }
}
