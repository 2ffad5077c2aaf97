/*
 * Holds one consultation's reply as a tree of read-only beans. The top level carries time, doctor
 * and service space, and the lists carry diagnoses, grouped drug advice and case records. No field
 * has an initializer, so each list stays null when the reply leaves it out, and callers need to
 * check before iterating.
 */
package com.minelio.lvzhoupurse.doctorsadvice.beans;

import com.minelio.lvzhoupurse.diagnose.history.bean.CaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Result of getAllReservationInfo: one consultation with its diagnoses, the doctor's advice
 * (groups of drugs), the herbal decoction and the case records. Passed to the tabs as a
 * Serializable, so every nested class is Serializable too.
 */
public class DiagnosticDetailData implements Serializable {

    private String reservationTime;
    private String doctorName;
    private String serviceSpaceAddress;
    private String serviceSpaceName;
    private List<DiagnoseValueBean> diagnoseValue;
    private List<String> recordIds;
    /**
     * A list of groups, each of them a list of drugs; an empty inner list has no first entry to
     * carry combine, so code reading it must check the size first.
     */
    private List<List<DoctorAdviceListBean>> doctorAdviceList;
    /**
     * A single object rather than a list; it also inherits the members of its supertype.
     */
    private OasisdoctorBean oasisdoctor;
    private List<RecordsValueListBean> recordsValueList;

    public String getReservationTime() {
        return reservationTime;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getServiceSpaceAddress() {
        return serviceSpaceAddress;
    }

    public String getServiceSpaceName() {
        return serviceSpaceName;
    }

    public List<DiagnoseValueBean> getDiagnoseValue() {
        return diagnoseValue;
    }

    public List<String> getRecordIds() {
        return recordIds;
    }

    public List<List<DoctorAdviceListBean>> getDoctorAdviceList() {
        return doctorAdviceList;
    }

    public OasisdoctorBean getOasisdoctor() {
        return oasisdoctor;
    }

    public List<RecordsValueListBean> getRecordsValueList() {
        return recordsValueList;
    }

    /**
     * Only the name is kept from each diagnosis entry.
     */
    public static class DiagnoseValueBean implements Serializable {
        private String diagnoseName;

        public String getDiagnoseName() {
            return diagnoseName;
        }
    }

    /** One prescribed drug; combine 0 on a group's first entry shows the group as one row. */
    public static class DoctorAdviceListBean implements Serializable {
        /**
         * combine and course are primitive ints, so a missing value reads 0, which is the same
         * combine value that marks a group's first row.
         */
        private int combine;
        private int drugType;
        private String drugName;
        private String dosage;
        /**
         * number, dose, dosage and frequency stay as the text sent and are not parsed here.
         */
        private String number;
        private String dose;
        private int course;
        private String comment;
        private String usePattern;
        private String frequency;

        public int getCombine() {
            return combine;
        }

        public int getDrugType() {
            return drugType;
        }

        public String getDrugName() {
            return drugName;
        }

        public String getDosage() {
            return dosage;
        }

        public String getNumber() {
            return number;
        }

        public String getDose() {
            return dose;
        }

        public int getCourse() {
            return course;
        }

        public String getComment() {
            return comment;
        }

        public String getUsePattern() {
            return usePattern;
        }

        public String getFrequency() {
            return frequency;
        }
    }

    /** The herbal decoction of the consultation's intelligent diagnosis. */
    public static class OasisdoctorBean extends MedicalAdviceItemType {
        /**
         * Reuses the history module's DiseaseBean entries, so a change to that class changes what
         * is read here; those entries must be Serializable too, or serializing this bean throws at
         * runtime.
         */
        private List<CaseBean.DiseaseBean> herbalDecoctionInfo;

        public List<CaseBean.DiseaseBean> getHerbalDecoctionInfo() {
            return herbalDecoctionInfo;
        }
    }

    /** A case record; type null 智能推理, 1 主诉, 30 现病史, 31 既往史, 4 辅助检查, 3 体格检查, 32 处理. */
    public static class RecordsValueListBean implements Serializable {
        /**
         * Boxed so that a missing type stays null, which is the code for 智能推理; as an int it would
         * read 0 and match none of the listed codes.
         */
        private Integer type;
        private String des;
        private String content;

        public Integer getType() {
            return type;
        }

        public String getDes() {
            return des;
        }

        public String getContent() {
            return content;
        }
    }
}
