package com.minelio.lvzhoupurse.myset.bean;

/** Answer of getUserInfoById: status "200"; an empty idCard means the real name is not verified yet. */
public class UserRealNameBean {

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
        private String idCard;
        private String realName;

        public String getIdCard() {
            return idCard;
        }

        public String getRealName() {
            return realName;
        }
    }
}
