package com.minelio.lvzhoupurse.diagnose.intelligence.bean;

/**
 * One disease of the list. status "0" means the questionnaire is open; inspectionChargeInt is
 * the price in yuan, null when none is shown.
 */
public class DiagnosisFragmentResult {

    private String id;
    private String cnName;
    private String status;
    private Integer inspectionChargeInt;
    private String imgsrcJh;
    private String imgsrcJz;

    public String getId() {
        return id;
    }

    public String getCnName() {
        return cnName;
    }

    public String getStatus() {
        return status;
    }

    public Integer getInspectionChargeInt() {
        return inspectionChargeInt;
    }

    public String getImgsrcJh() {
        return imgsrcJh;
    }

    public String getImgsrcJz() {
        return imgsrcJz;
    }
}
