/*
 * Models a list of records as three nested serializable beans. Each record has scheduling, status
 * and price fields, plus its own list of element entries. DoctorAdviceBean wraps the returnList,
 * each ReturnListBean holds one record and its adviceSplitElement list, and each
 * AdviceSplitElementBean is a leaf entry. The classes only store and return values. Their one
 * behaviour is toString, which walks the whole tree: each level prints its list, and the list
 * prints every element through that element's own toString. Getters return the stored references,
 * so a caller that changes a list it got also changes the bean.
 */
package com.minelio.lvzhoupurse.doctorsadvice.beans;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class DoctorAdviceBean implements Serializable {
    /**
     * This is null until setReturnList is called, so code that iterates it must check for null; an
     * unset bean and an empty result are different states.
     */
    private List<ReturnListBean> returnList;

    public List<ReturnListBean> getReturnList() {
        return returnList;
    }

    /**
     * Stores the given list with no copy, so later additions to the caller's list appear in this
     * bean. Passing null returns the bean to its unset state.
     */
    public void setReturnList(List<ReturnListBean> returnList) {
        this.returnList = returnList;
    }

    /**
     * Delegates to the list's own toString. An empty standard list prints
     * DoctorAdviceBean{returnList=[]} and an unset one prints DoctorAdviceBean{returnList=null}. A
     * non-empty list prints each ReturnListBean inside the brackets, separated by a comma and a
     * space.
     */
    @Override
    public String toString() {
        return "DoctorAdviceBean{" +
                "returnList=" + returnList +
                '}';
    }

    /**
     * As a static nested class it can be created without a DoctorAdviceBean instance and is named
     * DoctorAdviceBean.ReturnListBean. For Java serialization to succeed, every value placed in
     * its Object fields and lists must itself be serializable; otherwise writing the bean throws
     * NotSerializableException.
     */
    public static class ReturnListBean implements Serializable {
        private int id;
        private int doctorAdviceId;
        private int operatorRecordId;
        private int reservstionId;
        /**
         * This and the other Object fields accept any value and check nothing. Readers must cast,
         * and a wrong guess fails with ClassCastException at the cast, not here.
         */
        private Object inHospitalId;
        private Object xmlId;
        private long orderId;
        private int type;
        /**
         * Unlike the int fields, this is a boxed Integer, so it reads null when never set.
         * Unboxing it in that case, as in int s = getStatus(), throws NullPointerException.
         */
        private Integer status;
        private int addressId;
        private String addressName;
        private long reservationDate;
        private String reservstionTime;
        private Object operator;
        /**
         * This is a long here but an Object in AdviceSplitElementBean, so the same name carries
         * different types at the two levels and must be read differently.
         */
        private long mdate;
        private String roleType;
        private Object finStatus;
        private int orderStatus;
        /**
         * As a BigDecimal, the stored value keeps its exact decimal digits. It is null until set,
         * and toString then prints totalPrice=null.
         */
        private BigDecimal totalPrice;
        private Object doctorId;
        /**
         * Null until set. The parentId of each entry is not checked against this record's id.
         */
        private List<AdviceSplitElementBean> adviceSplitElement;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getDoctorAdviceId() {
            return doctorAdviceId;
        }

        public void setDoctorAdviceId(int doctorAdviceId) {
            this.doctorAdviceId = doctorAdviceId;
        }

        public int getOperatorRecordId() {
            return operatorRecordId;
        }

        public void setOperatorRecordId(int operatorRecordId) {
            this.operatorRecordId = operatorRecordId;
        }

        public int getReservstionId() {
            return reservstionId;
        }

        public void setReservstionId(int reservstionId) {
            this.reservstionId = reservstionId;
        }

        public Object getInHospitalId() {
            return inHospitalId;
        }

        public void setInHospitalId(Object inHospitalId) {
            this.inHospitalId = inHospitalId;
        }

        public Object getXmlId() {
            return xmlId;
        }

        public void setXmlId(Object xmlId) {
            this.xmlId = xmlId;
        }

        public long getOrderId() {
            return orderId;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public int getAddressId() {
            return addressId;
        }

        public void setAddressId(int addressId) {
            this.addressId = addressId;
        }

        public String getAddressName() {
            return addressName;
        }

        public void setAddressName(String addressName) {
            this.addressName = addressName;
        }

        public long getReservationDate() {
            return reservationDate;
        }

        public void setReservationDate(long reservationDate) {
            this.reservationDate = reservationDate;
        }

        public String getReservstionTime() {
            return reservstionTime;
        }

        public void setReservstionTime(String reservstionTime) {
            this.reservstionTime = reservstionTime;
        }

        public Object getOperator() {
            return operator;
        }

        public void setOperator(Object operator) {
            this.operator = operator;
        }

        public long getMdate() {
            return mdate;
        }

        public void setMdate(long mdate) {
            this.mdate = mdate;
        }

        public String getRoleType() {
            return roleType;
        }

        public void setRoleType(String roleType) {
            this.roleType = roleType;
        }

        public Object getFinStatus() {
            return finStatus;
        }

        public void setFinStatus(Object finStatus) {
            this.finStatus = finStatus;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public BigDecimal getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(BigDecimal totalPrice) {
            this.totalPrice = totalPrice;
        }

        public Object getDoctorId() {
            return doctorId;
        }

        public void setDoctorId(Object doctorId) {
            this.doctorId = doctorId;
        }

        public List<AdviceSplitElementBean> getAdviceSplitElement() {
            return adviceSplitElement;
        }

        public void setAdviceSplitElement(List<AdviceSplitElementBean> adviceSplitElement) {
            this.adviceSplitElement = adviceSplitElement;
        }

        /**
         * Prints every field in declaration order and wraps only the String fields in single
         * quotes. A null String therefore shows as 'null' with quotes, while null Object fields
         * and totalPrice show a bare null.
         */
        @Override
        public String toString() {
            return "ReturnListBean{" +
                    "id=" + id +
                    ", doctorAdviceId=" + doctorAdviceId +
                    ", operatorRecordId=" + operatorRecordId +
                    ", reservstionId=" + reservstionId +
                    ", inHospitalId=" + inHospitalId +
                    ", xmlId=" + xmlId +
                    ", orderId=" + orderId +
                    ", type=" + type +
                    ", status=" + status +
                    ", addressId=" + addressId +
                    ", addressName='" + addressName + '\'' +
                    ", reservationDate=" + reservationDate +
                    ", reservstionTime='" + reservstionTime + '\'' +
                    ", operator=" + operator +
                    ", mdate=" + mdate +
                    ", roleType='" + roleType + '\'' +
                    ", finStatus=" + finStatus +
                    ", orderStatus=" + orderStatus +
                    ", totalPrice=" + totalPrice +
                    ", doctorId=" + doctorId +
                    ", adviceSplitElement=" + adviceSplitElement +
                    '}';
        }

        /**
         * The leaf of the tree, also static nested and serializable. It holds no list, so the
         * recursive toString stops here.
         */
        public static class AdviceSplitElementBean implements Serializable {


            private int id;
            private int type;
            private String elementId;
            private String elementName;
            private String elementOther;
            /**
             * An int with no range check, so negative values are stored as given, and an unset
             * count reads 0.
             */
            private int elementNumber;
            /**
             * This is only an int, with no link enforced to any ReturnListBean. Its default is
             * also 0, so an unset parent reads as 0.
             */
            private int parentId;
            private Object operator;
            private Object mdate;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getElementId() {
                return elementId;
            }

            public void setElementId(String elementId) {
                this.elementId = elementId;
            }

            public String getElementName() {
                return elementName;
            }

            public void setElementName(String elementName) {
                this.elementName = elementName;
            }

            public String getElementOther() {
                return elementOther;
            }

            public void setElementOther(String elementOther) {
                this.elementOther = elementOther;
            }

            public int getElementNumber() {
                return elementNumber;
            }

            public void setElementNumber(int elementNumber) {
                this.elementNumber = elementNumber;
            }

            public int getParentId() {
                return parentId;
            }

            public void setParentId(int parentId) {
                this.parentId = parentId;
            }

            public Object getOperator() {
                return operator;
            }

            public void setOperator(Object operator) {
                this.operator = operator;
            }

            public Object getMdate() {
                return mdate;
            }

            public void setMdate(Object mdate) {
                this.mdate = mdate;
            }

            /**
             * Follows the same quoting rule as ReturnListBean. For example, an entry with id 3 and
             * nothing else set prints AdviceSplitElementBean{id=3, type=0, elementId='null',
             * elementName='null', elementOther='null', elementNumber=0, parentId=0, operator=null,
             * mdate=null}.
             */
            @Override
            public String toString() {
                return "AdviceSplitElementBean{" +
                        "id=" + id +
                        ", type=" + type +
                        ", elementId='" + elementId + '\'' +
                        ", elementName='" + elementName + '\'' +
                        ", elementOther='" + elementOther + '\'' +
                        ", elementNumber=" + elementNumber +
                        ", parentId=" + parentId +
                        ", operator=" + operator +
                        ", mdate=" + mdate +
                        '}';
            }
        }
    }
}
