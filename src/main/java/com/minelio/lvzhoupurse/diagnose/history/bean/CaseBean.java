/*
 * Holds one consultation record as parsed from JSON: granule and decoction prescriptions, a
 * history summary, feedback answers, literature and thesis lists, and payment and source strings.
 * Every nested class implements Serializable, so the whole object graph can go through Java
 * serialization as long as the Object-typed values hold serializable data. Field names serve as
 * the JSON keys unless @SerializedName overrides them, so renaming a field changes what gets
 * parsed. CaseDrugAdapter reads its DiseaseBeanItem entries, and CaseProblemAdapter reads its
 * FeedbackDetailsVo entries.
 */
package com.minelio.lvzhoupurse.diagnose.history.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 问诊档案
 */
public class CaseBean implements Serializable{

    /**
     * 颗粒剂
     */
    private List<DiseaseBean> herbalGranuleInfo;
    /**
     * A single object, not a list. It stays null when the JSON lacks this key, so callers must
     * check it before reading its fields.
     */
    private OasisHistoryInfo oasisHistoryInfo;
    /**
     * 汤剂
     */
    private List<DiseaseBean> herbalDecoctionInfo;
    /**
     * 反馈详情集合
     */
    private List<FeedbackDetailsVo> glareFeedbackDetailsVo;
    /**
     * 临床文献
     */
    private List<SubjectList> literatureList;

    /**
     * 论文
     */
    private List<ThesisList> thesisList;

    /**
     * 付款状态
     */
    private String payStatus;

    /**
     * 记录来源
     */
    private String recordFrom;

    /**
     * recordFrom is kept as a raw string, and no values are checked in this class.
     */
    public String getRecordFrom() {
        return recordFrom;
    }

    public void setRecordFrom(String recordFrom) {
        this.recordFrom = recordFrom;
    }

    /**
     * Returns the stored list itself, so edits made through it change this bean.
     */
    public List<ThesisList> getThesisList() {
        return thesisList;
    }

    public void setThesisList(List<ThesisList> thesisList) {
        this.thesisList = thesisList;
    }

    /**
     * The granule and decoction lists share the DiseaseBean type, so code written for one kind
     * also handles the other. Either list is null when its key is absent.
     */
    public List<DiseaseBean> getHerbalGranuleInfo() {
        return herbalGranuleInfo;
    }

    public void setHerbalGranuleInfo(List<DiseaseBean> herbalGranuleInfo) {
        this.herbalGranuleInfo = herbalGranuleInfo;
    }

    public OasisHistoryInfo getOasisHistoryInfo() {
        return oasisHistoryInfo;
    }

    public void setOasisHistoryInfo(OasisHistoryInfo oasisHistoryInfo) {
        this.oasisHistoryInfo = oasisHistoryInfo;
    }

    public List<DiseaseBean> getHerbalDecoctionInfo() {
        return herbalDecoctionInfo;
    }

    public void setHerbalDecoctionInfo(List<DiseaseBean> herbalDecoctionInfo) {
        this.herbalDecoctionInfo = herbalDecoctionInfo;
    }

    /**
     * These entries are what CaseProblemAdapter renders, one row each, in list order.
     */
    public List<FeedbackDetailsVo> getGlareFeedbackDetailsVo() {
        return glareFeedbackDetailsVo;
    }

    public void setGlareFeedbackDetailsVo(List<FeedbackDetailsVo> glareFeedbackDetailsVo) {
        this.glareFeedbackDetailsVo = glareFeedbackDetailsVo;
    }

    /**
     * This list holds SubjectList, while thesisList holds ThesisList, even though both types carry
     * the same three fields.
     */
    public List<SubjectList> getLiteratureList() {
        return literatureList;
    }

    public void setLiteratureList(List<SubjectList> literatureList) {
        this.literatureList = literatureList;
    }

    /**
     * payStatus is a plain string, and this class neither checks nor converts it.
     */
    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    /**
     * Prints only the two prescription lists, the history summary and the feedback list.
     * literatureList, thesisList, payStatus and recordFrom do not appear in the output.
     */
    @Override
    public String toString() {
        return "CaseBean{" +
                "herbalGranuleInfo=" + herbalGranuleInfo +
                ", oasisHistoryInfo=" + oasisHistoryInfo +
                ", herbalDecoctionInfo=" + herbalDecoctionInfo +
                ", glareFeedbackDetailsVo=" + glareFeedbackDetailsVo +
                '}';
    }

    /**
     * One prescription entry: explain text, course and id as ints, and an item holding grouped
     * medicine lists. An int whose key is missing from the JSON reads 0, so 0 cannot be told apart
     * from absent.
     */
    public static class DiseaseBean implements Serializable{

        private String explain;

        private int course;

        private int id;

        /**
         * Null when the JSON omits it. Even when present, each of its groups can still be null.
         */
        private DiseaseItem item;

        public String getExplain() {
            return explain;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }

        public int getCourse() {
            return course;
        }

        public void setCourse(int course) {
            this.course = course;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public DiseaseItem getItem() {
            return item;
        }

        public void setItem(DiseaseItem item) {
            this.item = item;
        }

        @Override
        public String toString() {
            return "DiseaseBean{" +
                    "explain='" + explain + '\'' +
                    ", course=" + course +
                    ", id=" + id +
                    ", item=" + item +
                    '}';
        }

        /**
         * item 中的各组列表
         */
        public static class DiseaseItem implements Serializable{

            /**
             * Each group is read from a JSON key with exactly this spelling, case included. A
             * group missing from the JSON stays null, so check each list before iterating.
             */
            private List<DiseaseBeanItem> RX1;
            private List<DiseaseBeanItem> RX4;
            private List<DiseaseBeanItem> RX5;
            private List<DiseaseBeanItem> RX6;
            private List<DiseaseBeanItem> RX7;
            private List<DiseaseBeanItem> RX9;
            private List<DiseaseBeanItem> RX21;
            private List<DiseaseBeanItem> RX22;
            private List<DiseaseBeanItem> RX31;
            private List<DiseaseBeanItem> RX32;

            public List<DiseaseBeanItem> getRX1() {
                return RX1;
            }

            public void setRX1(List<DiseaseBeanItem> RX1) {
                this.RX1 = RX1;
            }

            public List<DiseaseBeanItem> getRX4() {
                return RX4;
            }

            public void setRX4(List<DiseaseBeanItem> RX4) {
                this.RX4 = RX4;
            }

            public List<DiseaseBeanItem> getRX5() {
                return RX5;
            }

            public void setRX5(List<DiseaseBeanItem> RX5) {
                this.RX5 = RX5;
            }

            public List<DiseaseBeanItem> getRX6() {
                return RX6;
            }

            public void setRX6(List<DiseaseBeanItem> RX6) {
                this.RX6 = RX6;
            }

            public List<DiseaseBeanItem> getRX7() {
                return RX7;
            }

            public void setRX7(List<DiseaseBeanItem> RX7) {
                this.RX7 = RX7;
            }

            public List<DiseaseBeanItem> getRX9() {
                return RX9;
            }

            public void setRX9(List<DiseaseBeanItem> RX9) {
                this.RX9 = RX9;
            }

            public List<DiseaseBeanItem> getRX21() {
                return RX21;
            }

            public void setRX21(List<DiseaseBeanItem> RX21) {
                this.RX21 = RX21;
            }

            public List<DiseaseBeanItem> getRX22() {
                return RX22;
            }

            public void setRX22(List<DiseaseBeanItem> RX22) {
                this.RX22 = RX22;
            }

            public List<DiseaseBeanItem> getRX31() {
                return RX31;
            }

            public void setRX31(List<DiseaseBeanItem> RX31) {
                this.RX31 = RX31;
            }

            public List<DiseaseBeanItem> getRX32() {
                return RX32;
            }

            public void setRX32(List<DiseaseBeanItem> RX32) {
                this.RX32 = RX32;
            }

            /**
             * Prints all ten groups in declaration order. A null group appears as "null".
             */
            @Override
            public String toString() {
                return "DiseaseItem{" +
                        "RX1=" + RX1 +
                        ", RX4=" + RX4 +
                        ", RX5=" + RX5 +
                        ", RX6=" + RX6 +
                        ", RX7=" + RX7 +
                        ", RX9=" + RX9 +
                        ", RX21=" + RX21 +
                        ", RX22=" + RX22 +
                        ", RX31=" + RX31 +
                        ", RX32=" + RX32 +
                        '}';
            }
        }

        /**
         * item 中的一个
         */
        public static class DiseaseBeanItem implements Serializable{

            /**
             * package is a Java keyword, so the field is named packageX and mapped back to the
             * JSON key "package". The field can be renamed freely as long as this annotation
             * stays.
             */
            @SerializedName("package")
            private String packageX;
            /**
             * num is kept as text, not a number. CaseDrugAdapter appends it as received, after "×
             * " in mode 1 and before "g" otherwise.
             */
            private String num;
            private String name;
            private int id;
            /**
             * In CaseDrugAdapter mode 1, norm is appended straight after name with no separator.
             */
            private String norm;

            public String getPackageX() {
                return packageX;
            }

            public void setPackageX(String packageX) {
                this.packageX = packageX;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getNorm() {
                return norm;
            }

            public void setNorm(String norm) {
                this.norm = norm;
            }

            @Override
            public String toString() {
                return "DiseaseBeanItem{" +
                        "packageX='" + packageX + '\'' +
                        ", num='" + num + '\'' +
                        ", name='" + name + '\'' +
                        ", id=" + id +
                        ", norm='" + norm + '\'' +
                        '}';
            }
        }


    }

    /**
     * Summary of one history record. Its int fields read 0 when their keys are absent, and its
     * strings read null.
     */
    public static class OasisHistoryInfo implements Serializable{

        private int id;
        private String recordId;
        private int userId;
        private int doctorId;
        private String doctorName;
        private int diseaseId;
        private String diseaseName;
        private String serviceSpaceName;
        /**
         * Declared as Object, so Gson fills it with whatever JSON type arrives. A JSON number
         * becomes a Double here, not an int.
         */
        private Object serviceSpaceId;
        private String cdate;
        private Object contribution;
        /**
         * Parsed into ContributionObjBean, which has nine int fields. The field stays null if the
         * key is missing.
         */
        private ContributionObjBean contributionObj;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRecordId() {
            return recordId;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getDoctorId() {
            return doctorId;
        }

        public void setDoctorId(int doctorId) {
            this.doctorId = doctorId;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public int getDiseaseId() {
            return diseaseId;
        }

        public void setDiseaseId(int diseaseId) {
            this.diseaseId = diseaseId;
        }

        public String getDiseaseName() {
            return diseaseName;
        }

        public void setDiseaseName(String diseaseName) {
            this.diseaseName = diseaseName;
        }

        public String getServiceSpaceName() {
            return serviceSpaceName;
        }

        public void setServiceSpaceName(String serviceSpaceName) {
            this.serviceSpaceName = serviceSpaceName;
        }

        public Object getServiceSpaceId() {
            return serviceSpaceId;
        }

        public void setServiceSpaceId(Object serviceSpaceId) {
            this.serviceSpaceId = serviceSpaceId;
        }

        public String getCdate() {
            return cdate;
        }

        public void setCdate(String cdate) {
            this.cdate = cdate;
        }

        public ContributionObjBean getContributionObj() {
            return contributionObj;
        }

        public void setContributionObj(ContributionObjBean contributionObj) {
            this.contributionObj = contributionObj;
        }

        /**
         * Each field is read from the JSON key of exactly the same name. A missing key leaves 0.
         */
        public static class ContributionObjBean implements Serializable{

            private int DIA71;
            private int DIA61;
            private int DIA51;
            private int DIA41;
            private int DIA31;
            private int DIA21;
            private int DIA32;
            private int DIA11;
            private int DIA22;

            public int getDIA71() {
                return DIA71;
            }

            public void setDIA71(int DIA71) {
                this.DIA71 = DIA71;
            }

            public int getDIA61() {
                return DIA61;
            }

            public void setDIA61(int DIA61) {
                this.DIA61 = DIA61;
            }

            public int getDIA51() {
                return DIA51;
            }

            public void setDIA51(int DIA51) {
                this.DIA51 = DIA51;
            }

            public int getDIA41() {
                return DIA41;
            }

            public void setDIA41(int DIA41) {
                this.DIA41 = DIA41;
            }

            public int getDIA31() {
                return DIA31;
            }

            public void setDIA31(int DIA31) {
                this.DIA31 = DIA31;
            }

            public int getDIA21() {
                return DIA21;
            }

            public void setDIA21(int DIA21) {
                this.DIA21 = DIA21;
            }

            public int getDIA32() {
                return DIA32;
            }

            public void setDIA32(int DIA32) {
                this.DIA32 = DIA32;
            }

            public int getDIA11() {
                return DIA11;
            }

            public void setDIA11(int DIA11) {
                this.DIA11 = DIA11;
            }

            public int getDIA22() {
                return DIA22;
            }

            public void setDIA22(int DIA22) {
                this.DIA22 = DIA22;
            }

            /**
             * Lists the fields in declaration order, which is not numeric order.
             */
            @Override
            public String toString() {
                return "ContributionObjBean{" +
                        "DIA71=" + DIA71 +
                        ", DIA61=" + DIA61 +
                        ", DIA51=" + DIA51 +
                        ", DIA41=" + DIA41 +
                        ", DIA31=" + DIA31 +
                        ", DIA21=" + DIA21 +
                        ", DIA32=" + DIA32 +
                        ", DIA11=" + DIA11 +
                        ", DIA22=" + DIA22 +
                        '}';
            }
        }
    }

    /**
     * 反馈详情
     */
    public static class FeedbackDetailsVo implements Serializable{

        private int id;
        private int glareAnswerId;
        /**
         * CaseProblemAdapter shows this text after the row number.
         */
        private String content;
        /**
         * CaseProblemAdapter shows this as the answer text of each row.
         */
        private String glareAnswerName;
        private int glareQuestionId;
        private int diseaseId;
        /**
         * Kept as a string and shown unchanged after "反馈时间：". No date parsing happens in this
         * class.
         */
        private String createDate;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getGlareAnswerId() {
            return glareAnswerId;
        }

        public void setGlareAnswerId(int glareAnswerId) {
            this.glareAnswerId = glareAnswerId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getGlareAnswerName() {
            return glareAnswerName;
        }

        public void setGlareAnswerName(String glareAnswerName) {
            this.glareAnswerName = glareAnswerName;
        }

        public int getGlareQuestionId() {
            return glareQuestionId;
        }

        public void setGlareQuestionId(int glareQuestionId) {
            this.glareQuestionId = glareQuestionId;
        }

        public int getDiseaseId() {
            return diseaseId;
        }

        public void setDiseaseId(int diseaseId) {
            this.diseaseId = diseaseId;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        /**
         * Prints every field, quoting the string fields.
         */
        @Override
        public String toString() {
            return "FeedbackDetailsVo{" +
                    "id=" + id +
                    ", glareAnswerId=" + glareAnswerId +
                    ", content='" + content + '\'' +
                    ", glareAnswerName='" + glareAnswerName + '\'' +
                    ", glareQuestionId=" + glareQuestionId +
                    ", diseaseId=" + diseaseId +
                    ", createDate='" + createDate + '\'' +
                    '}';
        }
    }

    /**
     * 专题列表
     */
    public static class SubjectList implements Serializable {
        /**
         * literatureList holds instances of this type. Its fields match ThesisList, but the two
         * types are not interchangeable.
         */
        private String thesisName;
        private String thesisUrl;
        private String thesisAuthor;

        public String getThesisName() {
            return thesisName;
        }

        public void setThesisName(String thesisName) {
            this.thesisName = thesisName;
        }

        /**
         * The url is stored exactly as parsed, and nothing in this class checks its format.
         */
        public String getThesisUrl() {
            return thesisUrl;
        }

        public void setThesisUrl(String thesisUrl) {
            this.thesisUrl = thesisUrl;
        }

        public String getThesisAuthor() {
            return thesisAuthor;
        }

        public void setThesisAuthor(String thesisAuthor) {
            this.thesisAuthor = thesisAuthor;
        }
    }


    /**
     * 论文列表
     */
    public static class ThesisList implements Serializable {

        /**
         * thesisList holds instances of this type. Its fields match SubjectList, and neither type
         * overrides toString.
         */
        private String thesisName;
        private String thesisUrl;
        private String thesisAuthor;

        public String getThesisName() {
            return thesisName;
        }

        public void setThesisName(String thesisName) {
            this.thesisName = thesisName;
        }

        /**
         * Like SubjectList's url, this value is stored unchecked and is null when the key is
         * absent.
         */
        public String getThesisUrl() {
            return thesisUrl;
        }

        public void setThesisUrl(String thesisUrl) {
            this.thesisUrl = thesisUrl;
        }

        public String getThesisAuthor() {
            return thesisAuthor;
        }

        public void setThesisAuthor(String thesisAuthor) {
            this.thesisAuthor = thesisAuthor;
        }
    }

}
