package com.minelio.lvzhoupurse.myset.bean;

/** Answer of reading or uploading the user's portrait: status "200" and the picture's address. */
public class HeadImgBean {

    private String status;
    private Result result;

    public String getStatus() {
        return status;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String headImgUrl;

        public String getHeadImgUrl() {
            return headImgUrl;
        }
    }
}
