package com.minelio.lvzhoupurse.medicine.bean;

import java.util.List;

/**
 * One page of the user's orders on the shopping platforms: the page count and the rows.
 */
public class MedicineNetworkOrderBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String pages;
        private List<MedicineNetworkOrderList> list;

        public String getPages() {
            return pages;
        }

        public List<MedicineNetworkOrderList> getList() {
            return list;
        }
    }
}
