/*
 * Holds a pay pattern string and a list of AssociatedAccountResultMap entries. Both fields read as
 * null until their setters run, and the setter keeps the caller's list itself, not a copy.
 */
package com.minelio.lvzhoupurse.myset.associated.bean;

import java.util.List;

public class AssociatedAccountResult {

    private String replacePayPattern;

    private List<AssociatedAccountResultMap> resultMap;

    public String getReplacePayPattern() {
        return replacePayPattern;
    }

    public void setReplacePayPattern(String replacePayPattern) {
        this.replacePayPattern = replacePayPattern;
    }

    public List<AssociatedAccountResultMap> getResultMap() {
        return resultMap;
    }

    public void setResultMap(List<AssociatedAccountResultMap> resultMap) {
        this.resultMap = resultMap;
    }
}
