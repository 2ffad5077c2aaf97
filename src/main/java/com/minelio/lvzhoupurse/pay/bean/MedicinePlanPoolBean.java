package com.minelio.lvzhoupurse.pay.bean;

/**
 * Answer shared by the insurance-plan calls (the user's plan, the pool statistics, the plan order
 * to pay in points): status "200" on success and the fields each call fills, all text.
 */
public class MedicinePlanPoolBean {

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
        private String orderName, orderCode, snPayCount, payType, orderAmount;
        private String plan_no, planName, sum_money, planProgressBar, status, clinc_rest_amount;
        private String fundName, fundAmount, inAmount, outAmount, fundPeople;

        public String getOrderName() {
            return orderName;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public String getSnPayCount() {
            return snPayCount;
        }

        /** "sn" = insurance points, "cn" = yuan. */
        public String getPayType() {
            return payType;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public String getPlan_no() {
            return plan_no;
        }

        public String getPlanName() {
            return planName;
        }

        public String getSum_money() {
            return sum_money;
        }

        /** Progress towards the plan's goal in percent, as text. */
        public String getPlanProgressBar() {
            return planProgressBar;
        }

        /** "2" = the plan's goal is reached. */
        public String getStatus() {
            return status;
        }

        public String getClinc_rest_amount() {
            return clinc_rest_amount;
        }

        public String getFundName() {
            return fundName;
        }

        public String getFundAmount() {
            return fundAmount;
        }

        public String getInAmount() {
            return inAmount;
        }

        public String getOutAmount() {
            return outAmount;
        }

        public String getFundPeople() {
            return fundPeople;
        }
    }
}
