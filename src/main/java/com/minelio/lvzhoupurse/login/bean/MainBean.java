/*
 * Holds the answer shared by the login, registration, invite-code and certification requests. It
 * has a text status and message, and a result whose fields are filled per request, so each caller
 * reads only the fields its own request sets. Because the status is text, a success check compares
 * strings.
 */
package com.minelio.lvzhoupurse.login.bean;

/**
 * The common answer of the login, registration, invite-code and certification requests. Which
 * result fields are filled depends on the request.
 */
public class MainBean {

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

    /**
     * Besides the encoded user record and the activation flag, the result carries plain text
     * fields such as login name, user name, user id and role type. Some identity values can
     * therefore come from here directly as well as from userInfo after it is decoded.
     */
    public static class Result {

        /** URL-encoded JSON of a {@link LoginUserInfo}. */
        private String userInfo;
        /** "0" activated, "2" still to be activated. */
        private String shouldStoreActivekeyFlage;
        private String eosAccount;
        private String promoteName;
        private String loginName;
        private String loginId;
        private String userName;
        private String userId;
        private String roleType;
        private String name;

        public String getUserInfo() {
            return userInfo;
        }

        public String getShouldStoreActivekeyFlage() {
            return shouldStoreActivekeyFlage;
        }

        public String getEosAccount() {
            return eosAccount;
        }

        public String getPromoteName() {
            return promoteName;
        }

        public String getLoginName() {
            return loginName;
        }

        public String getLoginId() {
            return loginId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserId() {
            return userId;
        }

        public String getRoleType() {
            return roleType;
        }

        public String getName() {
            return name;
        }
    }
}
