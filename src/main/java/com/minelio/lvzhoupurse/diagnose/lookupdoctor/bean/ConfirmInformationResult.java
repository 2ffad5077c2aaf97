/*
 * Carries the parts of a confirm-information response in one Serializable bean: two city price
 * objects, doctor, manage, user and result sub-objects, an image URL and two price strings. Each
 * field has a plain getter and setter with no checks, so callers fill it piece by piece, and
 * toString renders every field on one line.
 */
package com.minelio.lvzhoupurse.diagnose.lookupdoctor.bean;

import java.io.Serializable;

/**
 * Java serialization of an instance succeeds only if each non-null, non-transient field value is
 * itself serializable, so the nested types must allow it too.
 */
public class ConfirmInformationResult implements Serializable {

    private ConfirmInformationCityprice cityprice;
    private ConfirmInformationDoctor doctor;
    private String imgUrl;
    private ConfirmInformationManage manage;
    /**
     * Prices are held as text, and nothing here parses or validates them, so any string or null is
     * stored and returned unchanged.
     */
    private String referPrice;
    private String referReturnPrice;
    /**
     * This has the same type as cityprice but is a separate reference, read and written only
     * through its own accessors.
     */
    private ConfirmInformationCityprice returnCityPrice;
    private ConfirmInformationResultr result;
    private ConfirmInformationUser user;

    public String getReferReturnPrice() {
        return referReturnPrice;
    }

    public void setReferReturnPrice(String referReturnPrice) {
        this.referReturnPrice = referReturnPrice;
    }

    public ConfirmInformationCityprice getReturnCityPrice() {
        return returnCityPrice;
    }

    public void setReturnCityPrice(ConfirmInformationCityprice returnCityPrice) {
        this.returnCityPrice = returnCityPrice;
    }

    public ConfirmInformationCityprice getCityprice() {
        return cityprice;
    }

    public void setCityprice(ConfirmInformationCityprice cityprice) {
        this.cityprice = cityprice;
    }

    public ConfirmInformationDoctor getDoctor() {
        return doctor;
    }

    public void setDoctor(ConfirmInformationDoctor doctor) {
        this.doctor = doctor;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public ConfirmInformationManage getManage() {
        return manage;
    }

    public void setManage(ConfirmInformationManage manage) {
        this.manage = manage;
    }

    public String getReferPrice() {
        return referPrice;
    }

    public void setReferPrice(String referPrice) {
        this.referPrice = referPrice;
    }

    public ConfirmInformationResultr getResult() {
        return result;
    }

    public void setResult(ConfirmInformationResultr result) {
        this.result = result;
    }

    public ConfirmInformationUser getUser() {
        return user;
    }

    public void setUser(ConfirmInformationUser user) {
        this.user = user;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, while nested objects print through their own
        // toString; null values print as null without throwing.
        return "ConfirmInformationResult{" +
                "cityprice=" + cityprice +
                ", doctor=" + doctor +
                ", imgUrl='" + imgUrl + '\'' +
                ", manage=" + manage +
                ", referPrice='" + referPrice + '\'' +
                ", referReturnPrice='" + referReturnPrice + '\'' +
                ", returnCityPrice=" + returnCityPrice +
                ", result=" + result +
                ", user=" + user +
                '}';
    }
}
