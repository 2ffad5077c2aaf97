/*
 * Holds the user fields decoded from the URL-encoded JSON of a login answer: the certified mobile,
 * login name, nickname, role type and role name, user id and user name. Every field is text.
 */
package com.minelio.lvzhoupurse.login.bean;

/** The user record inside a login answer (result.userInfo, URL-encoded JSON). */
public class LoginUserInfo {

    private String certificationMobile;
    private String loginName;
    private String nickname;
    private String roleType;
    private String roleName;
    private String userId;
    private String userName;

    public String getCertificationMobile() {
        return certificationMobile;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRoleType() {
        return roleType;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
