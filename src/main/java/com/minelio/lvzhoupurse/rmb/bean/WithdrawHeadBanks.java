package com.minelio.lvzhoupurse.rmb.bean;

import java.io.Serializable;

/** A head bank that cards can be bound to. */
public class WithdrawHeadBanks implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String logo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
