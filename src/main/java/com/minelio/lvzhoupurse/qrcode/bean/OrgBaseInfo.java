/*
 * Holds the reply naming the institution behind a scanned code: status and message over a nested
 * result with the institution's name, login name and type, all as text.
 */
package com.minelio.lvzhoupurse.qrcode.bean;

/** Reply of getOrgBaseInfo: the institution a scanned code belongs to. */
public class OrgBaseInfo {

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
        private String orgName;
        private String loginName;
        /**
         * orgType is text; compare it with equals, not ==.
         */
        private String orgType;

        public String getOrgName() {
            return orgName;
        }

        public String getLoginName() {
            return loginName;
        }

        public String getOrgType() {
            return orgType;
        }
    }
}
