/*
 * Keeps HelpGroupHelpGroup entries in two separate lists, myHelpGroup and helpOtherGroup, which
 * share the same element type. Each list reads as null until its setter runs, and the setters
 * store the caller's list rather than a copy.
 */
package com.minelio.lvzhoupurse.myset.associated.bean;

import java.util.List;

public class HelpGroupBeanResult {

    private List<HelpGroupHelpGroup> helpOtherGroup;

    private List<HelpGroupHelpGroup> myHelpGroup;

    public List<HelpGroupHelpGroup> getMyHelpGroup() {
        return myHelpGroup;
    }

    public void setMyHelpGroup(List<HelpGroupHelpGroup> myHelpGroup) {
        this.myHelpGroup = myHelpGroup;
    }

    public List<HelpGroupHelpGroup> getHelpOtherGroup() {
        return helpOtherGroup;
    }

    public void setHelpOtherGroup(List<HelpGroupHelpGroup> helpOtherGroup) {
        this.helpOtherGroup = helpOtherGroup;
    }
}
