/*
 * Wraps the activation reply: status and message text over a nested result with six text fields
 * about the account, from its certification mobile and login name to its role type, user id,
 * nickname and eosAccount.
 */
package com.minelio.lvzhoupurse.secretkey.bean;

/** Answer to pay/baobei/registBaobeiAccount (account activation). */
public class SecretyAutoBean {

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
     * Static nested, so it can be created without an enclosing SecretyAutoBean instance.
     */
    public static class Result {

        private String certificationMobile;
        private String loginName;
        /**
         * roleType is text; compare it with equals, not ==, as with every field here.
         */
        private String roleType;
        private String userId;
        private String nickName;
        private String eosAccount;

        public String getCertificationMobile() {
            return certificationMobile;
        }

        public String getLoginName() {
            return loginName;
        }

        public String getRoleType() {
            return roleType;
        }

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getEosAccount() {
            return eosAccount;
        }
    }
}
