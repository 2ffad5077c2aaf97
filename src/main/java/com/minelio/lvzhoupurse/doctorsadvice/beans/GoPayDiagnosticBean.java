/*
 * Maps the detail reply of an intelligent diagnosis through Gson, as the @SerializedName on
 * PayDrug shows. ContributionBean holds the factor scores, each AdviceBean one advice with its
 * order state, and each PrescriptionBean an ItemBean that splits the drugs into named RX lists.
 * Field names double as JSON keys, so renaming a DIA or RX field breaks parsing unless a
 * @SerializedName keeps the key.
 */
package com.minelio.lvzhoupurse.doctorsadvice.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Result of intelligentDoctorAnalysisResultDetail: the factor scores of an intelligent diagnosis,
 * the advice made of its prescription (with its order and payment status) and the prescription.
 */
public class GoPayDiagnosticBean {

    private ContributionBean contribution;
    private List<AdviceBean> advice;
    private List<PrescriptionBean> prescription;

    public ContributionBean getContribution() {
        return contribution;
    }

    public List<AdviceBean> getAdvice() {
        return advice;
    }

    public List<PrescriptionBean> getPrescription() {
        return prescription;
    }

    public static class ContributionBean {
        /**
         * One score per factor, named as the reply names them; an absent one reads 0.0, so a zero
         * score can't be told apart from a missing factor.
         */
        private double DIA11, DIA21, DIA22, DIA31, DIA32, DIA41, DIA51, DIA61, DIA71;

        public double getDIA11() {
            return DIA11;
        }

        public double getDIA21() {
            return DIA21;
        }

        public double getDIA22() {
            return DIA22;
        }

        public double getDIA31() {
            return DIA31;
        }

        public double getDIA32() {
            return DIA32;
        }

        public double getDIA41() {
            return DIA41;
        }

        public double getDIA51() {
            return DIA51;
        }

        public double getDIA61() {
            return DIA61;
        }

        public double getDIA71() {
            return DIA71;
        }
    }

    /** orderStatus 6: done; paymentStatus 0: an order waits for payment; null: nothing ordered. */
    public static class AdviceBean {
        private int adviceId;
        /**
         * Both status fields are boxed so that null can mean nothing was ordered; unboxing one
         * into an int without a null check throws NullPointerException.
         */
        private Integer orderStatus;
        private Integer paymentStatus;
        private int course;
        private String comment;

        public int getAdviceId() {
            return adviceId;
        }

        public Integer getOrderStatus() {
            return orderStatus;
        }

        public Integer getPaymentStatus() {
            return paymentStatus;
        }

        public int getCourse() {
            return course;
        }

        public String getComment() {
            return comment;
        }
    }

    public static class PrescriptionBean {
        private ItemBean item;

        public ItemBean getItem() {
            return item;
        }

        public static class ItemBean {
            /**
             * Each RX list is null when its key is missing, so a reader walking all nine lists
             * must skip nulls.
             */
            private List<PayDrug> RX1, RX21, RX22, RX31, RX32, RX4, RX5, RX6, RX7;

            public List<PayDrug> getRX1() {
                return RX1;
            }

            public List<PayDrug> getRX21() {
                return RX21;
            }

            public List<PayDrug> getRX22() {
                return RX22;
            }

            public List<PayDrug> getRX31() {
                return RX31;
            }

            public List<PayDrug> getRX32() {
                return RX32;
            }

            public List<PayDrug> getRX4() {
                return RX4;
            }

            public List<PayDrug> getRX5() {
                return RX5;
            }

            public List<PayDrug> getRX6() {
                return RX6;
            }

            public List<PayDrug> getRX7() {
                return RX7;
            }
        }

        public static class PayDrug {
            private String name;
            /**
             * "package" is a Java keyword, so the field is named packageX and the annotation maps
             * it back to the JSON key.
             */
            @SerializedName("package")
            private String packageX;
            /**
             * Quantity arrives as text; parse it before any arithmetic.
             */
            private String num;

            public String getName() {
                return name;
            }

            public String getPackageX() {
                return packageX;
            }

            public String getNum() {
                return num;
            }
        }
    }
}
