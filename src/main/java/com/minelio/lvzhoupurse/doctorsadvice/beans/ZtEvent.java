/*
 * Holds a single boolean refresh flag, set at construction and changeable later through
 * setRefresh, with no other state.
 */
package com.minelio.lvzhoupurse.doctorsadvice.beans;

import java.io.Serializable;

public class ZtEvent implements Serializable {


    private boolean isRefresh;


    public ZtEvent(boolean isRefresh) {
       this.isRefresh=isRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
