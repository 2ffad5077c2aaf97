package com.minelio.lvzhoupurse.qrcode.bean;

/**
 * Reply of the receipt-code calls: status "200" with the user's and the shop's QR codes, the
 * shop's name and rate, and the invitation code with its count.
 */
public class CodeReceiptBean {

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
        private String ordinaryCode;
        private String storeCode;
        private String shopName;
        private String rate;
        private String inviteNum;
        private CodeInfo codeInfo;

        public String getOrdinaryCode() {
            return ordinaryCode;
        }

        public String getStoreCode() {
            return storeCode;
        }

        public String getShopName() {
            return shopName;
        }

        public String getRate() {
            return rate;
        }

        public String getInviteNum() {
            return inviteNum;
        }

        public CodeInfo getCodeInfo() {
            return codeInfo;
        }
    }

    public static class CodeInfo {
        private String code;

        public String getCode() {
            return code;
        }
    }
}
