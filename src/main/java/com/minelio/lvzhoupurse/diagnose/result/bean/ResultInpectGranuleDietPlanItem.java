/*
 * Holds the data for one goods entry: names, usage and caution text, ingredients, packaging,
 * specification, price, count and three image URLs, with JSON keys mapped onto the fields by Gson.
 * Every field is a String with a plain getter and setter, so nothing here is parsed, checked or
 * derived.
 */
package com.minelio.lvzhoupurse.diagnose.result.bean;

import com.google.gson.annotations.SerializedName;

public class ResultInpectGranuleDietPlanItem {

    /**
     * The small, middle and big image URLs are stored on their own, and none falls back to another
     * when it is missing.
     */
    private String smallImgUrl;
    private String commonName;
    private String usages;
    private String cautions;
    private String ingredient;
    /**
     * The JSON key is "package", which is a reserved word in Java and cannot name a field, so this
     * annotation binds it to packag. Without the annotation Gson would look for a key named
     * "packag" and leave this field null. The accessors getPackag and setPackag follow the field
     * name, not the JSON key.
     */
    @SerializedName("package")
    private String packag;
    private String mnemonicCode;
    private String norm;
    private String detailDesc;
    private String id;
    private String middleImgUrl;
    private String name;
    /**
     * packageQuantity, marketPrice and num hold numbers as text. Any caller doing arithmetic must
     * parse them and must handle null, which Gson leaves when a key is absent, and also handle
     * text that is not a number.
     */
    private String packageQuantity;
    private String bigImgUrl;
    private String marketPrice;
    private String packageQuantityName;
    private String num;

    /**
     * specification and specificationNumber are two separate strings, and nothing here keeps them
     * consistent with each other.
     */
    private String specification;
    private String specificationNumber;

    /**
     * type is free text, and this class puts no limit on the values it may hold.
     */
    private String type;

    private String retortPouch;//蒸煮袋
    public String getCommonName() {
        return commonName;
    }

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    public String getRetortPouch() {
        return retortPouch;
    }

    public void setRetortPouch(String retortPouch) {
        this.retortPouch = retortPouch;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getSmallImgUrl() {
        return smallImgUrl;
    }

    public void setSmallImgUrl(String smallImgUrl) {
        this.smallImgUrl = smallImgUrl;
    }

    public String getCautions() {
        return cautions;
    }

    public void setCautions(String cautions) {
        this.cautions = cautions;
    }

    public String getIngredient() {
        return ingredient;
    }

    public void setIngredient(String ingredient) {
        this.ingredient = ingredient;
    }

    public String getPackag() {
        return packag;
    }

    public void setPackag(String packag) {
        this.packag = packag;
    }
    public String getPackageQuantityName() {
        return packageQuantityName;
    }

    public void setPackageQuantityName(String packageQuantityName) {
        this.packageQuantityName = packageQuantityName;
    }


    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getSpecificationNumber() {
        return specificationNumber;
    }

    public void setSpecificationNumber(String specificationNumber) {
        this.specificationNumber = specificationNumber;
    }
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNorm() {
        return norm;
    }

    public void setNorm(String norm) {
        this.norm = norm;
    }

    public String getDetailDesc() {
        return detailDesc;
    }

    public void setDetailDesc(String detailDesc) {
        this.detailDesc = detailDesc;
    }

    public String getMiddleImgUrl() {
        return middleImgUrl;
    }

    public void setMiddleImgUrl(String middleImgUrl) {
        this.middleImgUrl = middleImgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMnemonicCode() {
        return mnemonicCode;
    }

    public void setMnemonicCode(String mnemonicCode) {
        this.mnemonicCode = mnemonicCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPackageQuantity() {
        return packageQuantity;
    }

    public void setPackageQuantity(String packageQuantity) {
        this.packageQuantity = packageQuantity;
    }

    public String getUsages() {
        return usages;
    }

    public void setUsages(String usages) {
        this.usages = usages;
    }

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public void setBigImgUrl(String bigImgUrl) {
        this.bigImgUrl = bigImgUrl;
    }

}
