/*
 * Holds one page of the insurance catalog returned for a search. The status and message sit beside
 * a result that carries the paging values and the rows in resultList.
 */
package com.minelio.lvzhoupurse.medicine.bean;

import java.util.List;

/**
 * One page of the insurance catalog: status "200" on success; pageNo is null when nothing matched.
 */
public class HospitalCatalogBean {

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
        /**
         * Both page fields are text, so a caller parses them before comparing pages. For example,
         * page "3" of a totalPage of "5" means more pages remain.
         */
        private String pageNo;
        private String totalPage;
        private List<HospitalCatalogResultList> resultList;

        public String getPageNo() {
            return pageNo;
        }

        public String getTotalPage() {
            return totalPage;
        }

        public List<HospitalCatalogResultList> getResultList() {
            return resultList;
        }
    }
}
