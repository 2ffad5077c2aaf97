package com.minelio.lvzhoupurse.myset.bean;

/** Answer of the update check: status "200"; result.update "Yes" when a newer version is offered. */
public class AppUpdateBean {

    private String status;
    private Result result;

    public String getStatus() {
        return status;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String update;

        public String getUpdate() {
            return update;
        }
    }
}
