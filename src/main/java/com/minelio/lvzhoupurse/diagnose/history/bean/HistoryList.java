package com.minelio.lvzhoupurse.diagnose.history.bean;

/**
 * One health-consultation record of the list (getMedicalRecordList): its id, the record's id, the
 * disease, where it came from, its date and the diagnosis, all as text.
 */
public class HistoryList {

    private String id;
    private String recordId;
    private String diseaseName;
    private String recordFrom;
    private String cdate;
    private String diagnosis;

    public String getId() {
        return id;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public String getRecordFrom() {
        return recordFrom;
    }

    public String getCdate() {
        return cdate;
    }

    public String getDiagnosis() {
        return diagnosis;
    }
}
