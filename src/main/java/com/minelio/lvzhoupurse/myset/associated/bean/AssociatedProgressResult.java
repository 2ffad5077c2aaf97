/*
 * Wraps a list of AssociatedProgressList rows; the setter keeps the caller's list itself, so later
 * changes to that list show through getList.
 */
package com.minelio.lvzhoupurse.myset.associated.bean;

import java.util.List;

public class AssociatedProgressResult {

    private List<AssociatedProgressList> list;

    public List<AssociatedProgressList> getList() {
        return list;
    }

    public void setList(List<AssociatedProgressList> list) {
        this.list = list;
    }
}
