package com.minelio.lvzhoupurse.diagnose.lookupdoctor.bean;

import java.io.Serializable;

/**
 * A priced service item of a visit (first visit or return visit) as it goes into the order.
 */
public class ConfirmInformationCityprice implements Serializable {

    private String elementcode;
    private String elementname;
    private double cityprice;
    private double doctorcityprice;
    private int id;

    public String getElementcode() {
        return elementcode;
    }

    public String getElementname() {
        return elementname;
    }

    public double getCityprice() {
        return cityprice;
    }

    public double getDoctorcityprice() {
        return doctorcityprice;
    }

    public int getId() {
        return id;
    }
}
