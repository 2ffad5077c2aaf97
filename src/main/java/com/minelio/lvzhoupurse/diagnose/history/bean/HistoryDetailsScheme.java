/*
 * Holds one scheme record: two ids plus five lists, three of which share the element type
 * `HistoryDetailsSchemeHerbalDecoctionInfo`. That type is also the type argument given to `b`.
 * Both constructors only pass their arguments to `b`'s constructor unchanged and set none of the
 * fields here. As a result, the ids and every list stay null until their setters run.
 */
package com.minelio.lvzhoupurse.diagnose.history.bean;

import com.b.a.a.a.b.b;

import java.util.List;

/**
 * 加载历史记录
 */
public class HistoryDetailsScheme extends b<HistoryDetailsSchemeHerbalDecoctionInfo> {
    private String id;
    private String recordId;
    /**
     * This list, the granule list and the OTC list all hold the same element type, so items can be
     * moved between them without conversion.
     */
    private List<HistoryDetailsSchemeHerbalDecoctionInfo> herbalDecoctionInfo;
    private List<HistoryDetailsSchemeHerbalDecoctionInfo> herbalGranuleInfo;
    private List<HistoryDetailsSchemeHerbalDecoctionInfo> otcInfo;
    private List<HistoryDetailsSchemeDietaryplanInfo> dietaryplanInfo;

    private List<HistoryDetailsSchemeThesisInfo> thesisInfo;

    /**
     * The flag and title go straight to the superclass constructor; nothing in this class stores
     * them.
     */
    public HistoryDetailsScheme(boolean expanded, String title) {
        super(expanded, title);
    }

    /**
     * Forwards a single item of the type argument to the superclass constructor; the lists below
     * are not seeded with it.
     */
    public HistoryDetailsScheme(HistoryDetailsSchemeHerbalDecoctionInfo besBean) {
        super(besBean);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public List<HistoryDetailsSchemeHerbalDecoctionInfo> getHerbalDecoctionInfo() {
        return herbalDecoctionInfo;
    }

    public void setHerbalDecoctionInfo(List<HistoryDetailsSchemeHerbalDecoctionInfo> herbalDecoctionInfo) {
        this.herbalDecoctionInfo = herbalDecoctionInfo;
    }

    public List<HistoryDetailsSchemeHerbalDecoctionInfo> getHerbalGranuleInfo() {
        return herbalGranuleInfo;
    }

    public void setHerbalGranuleInfo(List<HistoryDetailsSchemeHerbalDecoctionInfo> herbalGranuleInfo) {
        this.herbalGranuleInfo = herbalGranuleInfo;
    }

    public List<HistoryDetailsSchemeHerbalDecoctionInfo> getOtcInfo() {
        return otcInfo;
    }

    public void setOtcInfo(List<HistoryDetailsSchemeHerbalDecoctionInfo> otcInfo) {
        this.otcInfo = otcInfo;
    }

    public List<HistoryDetailsSchemeDietaryplanInfo> getDietaryplanInfo() {
        return dietaryplanInfo;
    }

    public void setDietaryplanInfo(List<HistoryDetailsSchemeDietaryplanInfo> dietaryplanInfo) {
        this.dietaryplanInfo = dietaryplanInfo;
    }

    public List<HistoryDetailsSchemeThesisInfo> getThesisInfo() {
        return thesisInfo;
    }

    public void setThesisInfo(List<HistoryDetailsSchemeThesisInfo> thesisInfo) {
        this.thesisInfo = thesisInfo;
    }
}
