package com.minelio.lvzhoupurse.diagnose.history.bean;

/** A reason to cancel an order, as a choice of a single-choice list (myset.oders.CancelOrderActivity). */
public class CancelOrder {

    private final int id;
    private final String name;
    private boolean select;

    public CancelOrder(int id, String name, boolean select) {
        this.id = id;
        this.name = name;
        this.select = select;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
