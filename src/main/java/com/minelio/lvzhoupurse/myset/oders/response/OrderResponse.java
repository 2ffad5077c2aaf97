/*
 * Holds a parsed order reply as a tree of plain data holders: the outer object carries a status
 * text, a message and one OrderData, which nests ExpressInfo, SalePosition and an OrderInfo whose
 * list holds OrderGoods items. Every getter returns its field and every setter overwrites it, so
 * values stay exactly as the parser or caller left them and nothing is checked or derived. The one
 * Gson annotation shows the tree is bound with Gson, which reads and writes fields directly, so
 * field names rather than accessor names decide the JSON keys. Every class implements
 * Serializable, so a built tree can go through Java serialization as long as its Object-typed
 * fields hold serializable values.
 */
package com.minelio.lvzhoupurse.myset.oders.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one leaves all three fields null until a
 * parser or setter fills them. No serialVersionUID is declared either, so Java serialization
 * computes one from the class's members, and bytes written before a member change fail to read
 * back after it.
 */
public class OrderResponse implements Serializable {
    /**
     * Held as text: under Gson a JSON number such as 200 still reads in as the string "200", so
     * compare it as text with equals, never with ==, which tests identity.
     */
    private String status;
    private String message;
    /**
     * Null when the reply has no result key or sends JSON null, so check getResult() before
     * reading any order data from it.
     */
    private OrderData result;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public OrderData getResult() {
        return result;
    }

    public void setResult(OrderData result) {
        this.result = result;
    }

    /**
     * Order summary inside the reply. Its numeric fields are primitives, so a missing or null key
     * leaves them at 0 or 0.0, which cannot be told apart from a real zero; its String and
     * nested-object fields read null in the same case.
     */
    public static class OrderData implements Serializable {

        private int id;
        /**
         * Typed Object, so Gson keeps whatever JSON shape arrives: a number becomes a Double, a
         * string a String, an object a Map, and null stays null. For example a timestamp of
         * 1500000000000 comes back as the Double 1.5E12, so check the runtime type with instanceof
         * before casting; a wrong cast throws ClassCastException.
         */
        private Object payTime;
        private int orderFlag;
        private int paymentStatus;
        /**
         * Text here, while OrderInfo has a field of the same name typed long; each class is bound
         * on its own, so each must match what the reply sends at its level, and changing one type
         * does not affect the other.
         */
        private String cdate;
        /**
         * Prices and fees here are binary doubles, so decimal amounts are not exact: 0.1 + 0.2
         * gives 0.30000000000000004. Round to the needed decimal places before showing totals or
         * comparing them for equality.
         */
        private double realTotalPrice;
        private double totalPrice;
        private String payQrcodeImgurl;
        private String ordersNo;
        private double serviceFee;
        private double diagnosisFee;
        private int buyerId;
        private String orderCode;
        private String buyerName;
        private String buyerAccount;
        private String diseaseName;
        private int orderStatus;
        private String orderStatustext;
        /**
         * Text, unlike the double prices around it, so arithmetic needs an explicit parse;
         * Double.parseDouble throws NumberFormatException on empty or non-numeric text and
         * NullPointerException when the key was absent.
         */
        private String canGivenAmount;
        /**
         * This and the other nested holders below stay null when their key is missing, so each
         * needs a null check before its getters are called.
         */
        private SalePosition position;
        private ExpressInfo expressInfo;
        /**
         * Raw parsed value, handled like payTime. Java serialization of the order fails with
         * NotSerializableException if this or payTime holds an object whose class does not
         * implement Serializable.
         */
        private Object goodsType;
        private String appkey;
        /**
         * A second, fuller order record. Several of its fields share names with this summary's but
         * are read from their own keys, so the two copies are independent and may hold different
         * values.
         */
        private OrderInfo orderInfo;
        /**
         * Returns the held instance, not a copy, so changes made through it alter this order's
         * data directly.
         */
        public ExpressInfo getExpressInfo() {
            return expressInfo;
        }

        public void setExpressInfo(ExpressInfo expressInfo) {
            this.expressInfo = expressInfo;
        }

        public OrderInfo getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(OrderInfo orderInfo) {
            this.orderInfo = orderInfo;
        }

        public SalePosition getPosition() {
            return position;
        }

        public void setPosition(SalePosition position) {
            this.position = position;
        }

        public double getServiceFee() {
            return serviceFee;
        }

        public void setServiceFee(double serviceFee) {
            this.serviceFee = serviceFee;
        }

        public String getPayQrcodeImgurl() {
            return payQrcodeImgurl;
        }

        public void setPayQrcodeImgurl(String payQrcodeImgurl) {
            this.payQrcodeImgurl = payQrcodeImgurl;
        }


        public Object getPayTime() {
            return payTime;
        }

        /**
         * Accepts any object; nothing here keeps payTime to the shapes a parser produces, so a
         * caller who stores another type changes what every reader must cast to.
         */
        public void setPayTime(Object payTime) {
            this.payTime = payTime;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getOrderStatustext() {
            return orderStatustext;
        }

        public void setOrderStatustext(String orderStatustext) {
            this.orderStatustext = orderStatustext;
        }

        public double getDiagnosisFee() {
            return diagnosisFee;
        }

        public void setDiagnosisFee(double diagnosisFee) {
            this.diagnosisFee = diagnosisFee;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public int getBuyerId() {
            return buyerId;
        }

        public void setBuyerId(int buyerId) {
            this.buyerId = buyerId;
        }

        public String getBuyerName() {
            return buyerName;
        }

        public void setBuyerName(String buyerName) {
            this.buyerName = buyerName;
        }

        public Object getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(Object goodsType) {
            this.goodsType = goodsType;
        }

        public String getDiseaseName() {
            return diseaseName;
        }

        public void setDiseaseName(String diseaseName) {
            this.diseaseName = diseaseName;
        }

        public double getRealTotalPrice() {
            return realTotalPrice;
        }

        public void setRealTotalPrice(double realTotalPrice) {
            this.realTotalPrice = realTotalPrice;
        }

        public String getCdate() {
            return cdate;
        }

        /**
         * Stores the text unchanged; no format check or parsing happens, so an empty or malformed
         * string is kept as is.
         */
        public void setCdate(String cdate) {
            this.cdate = cdate;
        }

        public String getOrdersNo() {
            return ordersNo;
        }

        public void setOrdersNo(String ordersNo) {
            this.ordersNo = ordersNo;
        }

        public String getBuyerAccount() {
            return buyerAccount;
        }

        public void setBuyerAccount(String buyerAccount) {
            this.buyerAccount = buyerAccount;
        }

        public int getOrderFlag() {
            return orderFlag;
        }

        public void setOrderFlag(int orderFlag) {
            this.orderFlag = orderFlag;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getAppkey() {
            return appkey;
        }

        public void setAppkey(String appkey) {
            this.appkey = appkey;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPaymentStatus() {
            return paymentStatus;
        }

        public void setPaymentStatus(int paymentStatus) {
            this.paymentStatus = paymentStatus;
        }

        public String getCanGivenAmount() {
            return canGivenAmount;
        }

        public void setCanGivenAmount(String canGivenAmount) {
            this.canGivenAmount = canGivenAmount;
        }

        /**
         * Delivery contact as three plain strings; nothing validates phone or address, so any
         * text, including empty or null, passes through.
         */
        public static class ExpressInfo implements Serializable {
            private String userName;
            private String userPhone;
            private String userAddress;

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserPhone() {
                return userPhone;
            }

            public void setUserPhone(String userPhone) {
                this.userPhone = userPhone;
            }

            public String getUserAddress() {
                return userAddress;
            }

            public void setUserAddress(String userAddress) {
                this.userAddress = userAddress;
            }
        }
        /**
         * Holds coordinates as strings, so distance or map code must parse them first;
         * Double.parseDouble throws on null, empty or non-numeric values, and a missing key gives
         * null.
         */
        public static class SalePosition implements Serializable{

            /**
             * Gson matches this field only to a key spelled exactly latitudel; renaming the field
             * changes the key it reads unless a SerializedName annotation keeps the old spelling.
             */
            private String latitudel;
            private String longitude;
            private String saleName;

            public String getSaleName() {
                return saleName;
            }

            public void setSaleName(String saleName) {
                this.saleName = saleName;
            }

            public String getLatitudel() {
                return latitudel;
            }

            public void setLatitudel(String latitudel) {
                this.latitudel = latitudel;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }
        }

        /**
         * Fuller order record nested in the summary. Unlike OrderData it keeps payTime and cdate
         * as long, and adds sale-side contact fields, goods and order totals, a service type and
         * the goods list.
         */
        public static class OrderInfo implements Serializable {

            private int id;
            /**
             * A long, so Gson reads a JSON number straight in; a missing or null key leaves 0, and
             * a number with a fractional part such as 1.5 makes the parse throw instead of
             * truncating.
             */
            private long payTime;
            private double totalPrice;
            private String payQrcodeImgurl;
            private String ordersNo;
            private double serviceFee;
            private double diagnosisFee;
            private int buyerId;
            private String orderCode;
            /**
             * Lowercase n, unlike OrderData's buyerName; Gson keys are case-sensitive, so this
             * field reads only the key buyername, and its accessors keep that spelling.
             */
            private String buyername;
            private String buyerAccount;
            private String salePhone;

            private String saleName;
            private String saleAccount;
            private int saleid;
            private String address;
            private int orderStatus;
            private double orderTotalPrice;
            private double goodsTotalPrice;
            private int serviceType;
            private String remark;
            private int servicefeeType;
            private String cdateFormat;
            private String saleAddress;
            private double realTotalPrice;
            private int orderFlag;
            private Object orderAuxStatus;
            private int paymentStatus;
            /**
             * The raw long and the preformatted cdateFormat text come from separate keys; nothing
             * here derives one from the other, so setCdate leaves cdateFormat unchanged and the
             * two can disagree after a manual set.
             */
            private long cdate;
            private String phone;
            private String orderStatustext;
            private String appkey;
            private String canGivenAmount;
            /**
             * Gson fills a List field with an ArrayList, which also serializes; the field is null
             * rather than empty when the key is missing, so loop over it only after a null check.
             */
            private List<OrderGoods> orderGoods;

            public double getGoodsTotalPrice() {
                return goodsTotalPrice;
            }

            public void setGoodsTotalPrice(double goodsTotalPrice) {
                this.goodsTotalPrice = goodsTotalPrice;
            }

            public double getOrderTotalPrice() {
                return orderTotalPrice;
            }

            public void setOrderTotalPrice(double orderTotalPrice) {
                this.orderTotalPrice = orderTotalPrice;
            }

            public String getCdateFormat() {
                return cdateFormat;
            }

            public void setCdateFormat(String cdateFormat) {
                this.cdateFormat = cdateFormat;
            }

            public int getServiceType() {
                return serviceType;
            }

            public void setServiceType(int serviceType) {
                this.serviceType = serviceType;
            }

            public long getPayTime() {
                return payTime;
            }

            public void setPayTime(long payTime) {
                this.payTime = payTime;
            }

            public double getTotalPrice() {
                return totalPrice;
            }

            public void setTotalPrice(double totalPrice) {
                this.totalPrice = totalPrice;
            }

            public String getSalePhone() {
                return salePhone;
            }

            public void setSalePhone(String salePhone) {
                this.salePhone = salePhone;
            }

            public double getDiagnosisFee() {
                return diagnosisFee;
            }

            /**
             * Overload for int arguments: setDiagnosisFee(5) picks this one and stores 5.0, while
             * a double argument picks the next one; both write the same field.
             */
            public void setDiagnosisFee(int diagnosisFee) {
                this.diagnosisFee = diagnosisFee;
            }

            public void setDiagnosisFee(double diagnosisFee) {
                this.diagnosisFee = diagnosisFee;
            }

            public int getOrderStatus() {
                return orderStatus;
            }

            public void setOrderStatus(int orderStatus) {
                this.orderStatus = orderStatus;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public int getBuyerId() {
                return buyerId;
            }

            public void setBuyerId(int buyerId) {
                this.buyerId = buyerId;
            }

            public double getRealTotalPrice() {
                return realTotalPrice;
            }

            public void setRealTotalPrice(double realTotalPrice) {
                this.realTotalPrice = realTotalPrice;
            }

            public String getSaleName() {
                return saleName;
            }

            public void setSaleName(String saleName) {
                this.saleName = saleName;
            }

            public String getOrdersNo() {
                return ordersNo;
            }

            public void setOrdersNo(String ordersNo) {
                this.ordersNo = ordersNo;
            }

            public Object getOrderAuxStatus() {
                return orderAuxStatus;
            }

            public void setOrderAuxStatus(Object orderAuxStatus) {
                this.orderAuxStatus = orderAuxStatus;
            }

            public int getServicefeeType() {
                return servicefeeType;
            }

            public void setServicefeeType(int servicefeeType) {
                this.servicefeeType = servicefeeType;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getPaymentStatus() {
                return paymentStatus;
            }

            public void setPaymentStatus(int paymentStatus) {
                this.paymentStatus = paymentStatus;
            }

            public double getServiceFee() {
                return serviceFee;
            }

            public void setServiceFee(double serviceFee) {
                this.serviceFee = serviceFee;
            }

            public String getPayQrcodeImgurl() {
                return payQrcodeImgurl;
            }

            public void setPayQrcodeImgurl(String payQrcodeImgurl) {
                this.payQrcodeImgurl = payQrcodeImgurl;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public int getSaleid() {
                return saleid;
            }

            public void setSaleid(int saleid) {
                this.saleid = saleid;
            }

            public String getOrderStatustext() {
                return orderStatustext;
            }

            public void setOrderStatustext(String orderStatustext) {
                this.orderStatustext = orderStatustext;
            }

            public long getCdate() {
                return cdate;
            }

            public void setCdate(long cdate) {
                this.cdate = cdate;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getBuyerAccount() {
                return buyerAccount;
            }

            public void setBuyerAccount(String buyerAccount) {
                this.buyerAccount = buyerAccount;
            }

            public String getSaleAccount() {
                return saleAccount;
            }

            public void setSaleAccount(String saleAccount) {
                this.saleAccount = saleAccount;
            }

            public String getSaleAddress() {
                return saleAddress;
            }

            public void setSaleAddress(String saleAddress) {
                this.saleAddress = saleAddress;
            }

            public int getOrderFlag() {
                return orderFlag;
            }

            public void setOrderFlag(int orderFlag) {
                this.orderFlag = orderFlag;
            }

            public String getOrderCode() {
                return orderCode;
            }

            public void setOrderCode(String orderCode) {
                this.orderCode = orderCode;
            }

            public String getAppkey() {
                return appkey;
            }

            public void setAppkey(String appkey) {
                this.appkey = appkey;
            }

            public String getCanGivenAmount() {
                return canGivenAmount;
            }

            public void setCanGivenAmount(String canGivenAmount) {
                this.canGivenAmount = canGivenAmount;
            }

            public String getBuyername() {
                return buyername;
            }

            public void setBuyername(String buyername) {
                this.buyername = buyername;
            }

            /**
             * Returns the live list, not a copy, so adding or removing through it changes this
             * record's goods.
             */
            public List<OrderGoods> getOrderGoods() {
                return orderGoods;
            }

            public void setOrderGoods(List<OrderGoods> orderGoods) {
                this.orderGoods = orderGoods;
            }

            /**
             * One goods line of the order. price, doctorPrice and cityPrice are three independent
             * doubles filled from their own keys; nothing here chooses which of them applies.
             */
            public static class OrderGoods implements Serializable {

                private int id;
                private String xmlId;
                private int elementId;
                private String manufacturer;
                private String elementName;
                private String specificType;
                private String specificName;
                /**
                 * Binds the JSON key number to the field numbers; without it Gson would look for a
                 * key named numbers and leave the field null. The rename is JSON-only: Java
                 * serialization still records the field as numbers.
                 */
                @SerializedName(value = "number")
                private String numbers;
                private String imgUrl;
                private double price;
                private int reimburse;
                private double doctorPrice;
                private String chargeUnit;
                private String orderCode;
                private int cityPriceId;
                private double cityPrice;

                public double getPrice() {
                    return price;
                }

                public void setPrice(double price) {
                    this.price = price;
                }

                public int getElementId() {
                    return elementId;
                }

                public void setElementId(int elementId) {
                    this.elementId = elementId;
                }

                public int getReimburse() {
                    return reimburse;
                }

                public void setReimburse(int reimburse) {
                    this.reimburse = reimburse;
                }

                public double getCityPrice() {
                    return cityPrice;
                }

                public void setCityPrice(double cityPrice) {
                    this.cityPrice = cityPrice;
                }

                public String getSpecificType() {
                    return specificType;
                }

                public void setSpecificType(String specificType) {
                    this.specificType = specificType;
                }

                public int getCityPriceId() {
                    return cityPriceId;
                }

                public void setCityPriceId(int cityPriceId) {
                    this.cityPriceId = cityPriceId;
                }

                public double getDoctorPrice() {
                    return doctorPrice;
                }

                public void setDoctorPrice(double doctorPrice) {
                    this.doctorPrice = doctorPrice;
                }

                public String getElementName() {
                    return elementName;
                }

                public void setElementName(String elementName) {
                    this.elementName = elementName;
                }

                public String getManufacturer() {
                    return manufacturer;
                }

                public void setManufacturer(String manufacturer) {
                    this.manufacturer = manufacturer;
                }

                public String getImgUrl() {
                    return imgUrl;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }

                /**
                 * Accessor names follow the JSON key, not the field; Gson never calls them, so
                 * renaming them leaves parsing unchanged. The value is text and needs parsing
                 * before any arithmetic.
                 */
                public String getNumber() {
                    return numbers;
                }

                public void setNumber(String number) {
                    this.numbers = number;
                }

                public String getOrderCode() {
                    return orderCode;
                }

                public void setOrderCode(String orderCode) {
                    this.orderCode = orderCode;
                }

                public String getSpecificName() {
                    return specificName;
                }

                public void setSpecificName(String specificName) {
                    this.specificName = specificName;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getXmlId() {
                    return xmlId;
                }

                public void setXmlId(String xmlId) {
                    this.xmlId = xmlId;
                }

                public String getChargeUnit() {
                    return chargeUnit;
                }

                public void setChargeUnit(String chargeUnit) {
                    this.chargeUnit = chargeUnit;
                }
            }
        }
    }
}
