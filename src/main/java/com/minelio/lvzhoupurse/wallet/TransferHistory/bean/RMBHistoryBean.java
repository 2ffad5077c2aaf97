package com.minelio.lvzhoupurse.wallet.TransferHistory.bean;

import java.util.List;

/**
 * RMB交易记录: status "200" on success and one page of account changes.
 */
public class RMBHistoryBean {

    private String status;
    private Result result;

    public String getStatus() {
        return status;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        /**
         * The number of pages, as in HistoryBean.
         */
        private String total;
        private List<RMBHistoryDataList> dataList;

        public String getTotal() {
            return total;
        }

        public List<RMBHistoryDataList> getDataList() {
            return dataList;
        }
    }
}
