/*
 * Holds one row under a HelpGroupHelpGroup: a user name with sumHelp and sumTotal, both kept as
 * text. Compared as Strings, "100" sorts before "20", so callers must parse before ordering.
 */
package com.minelio.lvzhoupurse.myset.associated.bean;

public class HelpGroupHelpInfo {

    private String sumHelp;

    private String sumTotal;

    private String userName;

    public String getSumHelp() {
        return sumHelp;
    }

    public void setSumHelp(String sumHelp) {
        this.sumHelp = sumHelp;
    }

    public String getSumTotal() {
        return sumTotal;
    }

    public void setSumTotal(String sumTotal) {
        this.sumTotal = sumTotal;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
