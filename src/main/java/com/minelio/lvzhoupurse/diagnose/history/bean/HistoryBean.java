package com.minelio.lvzhoupurse.diagnose.history.bean;

import java.util.List;

/**
 * Answer of getMedicalRecordList: status ("200" on success) and one page of records with the
 * number of pages.
 */
public class HistoryBean {

    private String status;
    private Result result;

    public String getStatus() {
        return status;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        private String pages;
        private List<HistoryList> list;

        public String getPages() {
            return pages;
        }

        public List<HistoryList> getList() {
            return list;
        }
    }
}
