package com.minelio.lvzhoupurse.wallet.TransferHistory.bean;

import java.util.List;

/**
 * 医保积分交易记录: status "200" on success, message otherwise, and one page of transfers.
 */
public class HistoryBean {

    private String status;
    private String message;
    private Result result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        /**
         * The number of pages (TransactionRecordActivity compares it with the page asked).
         */
        private String total;
        private List<HistoryListBean> dataList;

        public String getTotal() {
            return total;
        }

        public List<HistoryListBean> getDataList() {
            return dataList;
        }
    }
}
