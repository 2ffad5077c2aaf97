/*
 * A province as id and name text; Serializable with a fixed version id, so serialized copies keep
 * matching the class.
 */
package com.minelio.lvzhoupurse.rmb.bean;

import java.io.Serializable;

/** A province. */
public class WithdrawProvinceInfos implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
