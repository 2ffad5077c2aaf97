/*
 * Holds one district's name and id from the address.json asset.
 */
package com.minelio.lvzhoupurse.login.certification.bean;

/** A district of address.json. */
public class CodeCountyBean {

    private String name;
    private String id;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
