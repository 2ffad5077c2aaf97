/*
 * Holds the reply for where an advice can be served. list gives one ListBean per institution with
 * its address, hours, coordinates and priced goods, and adviceSplit gives the id of the split the
 * list answers. ListBean and its goods are Serializable, so one institution and its goods can be
 * serialized alone, although the outer bean and AdviceSplitBean cannot.
 */
package com.minelio.lvzhoupurse.doctorsadvice.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Result of adviceGoodsLBSList: the hospitals or pharmacies near the user that can serve an
 * advice, each with the advice's goods priced there, and the advice split they belong to.
 */
public class HospitalAdviceBean {

    private List<ListBean> list;
    private AdviceSplitBean adviceSplit;

    public List<ListBean> getList() {
        return list;
    }

    public AdviceSplitBean getAdviceSplit() {
        return adviceSplit;
    }

    /**
     * Only the split's id is kept from the reply.
     */
    public static class AdviceSplitBean {
        private int id;

        public int getId() {
            return id;
        }
    }

    /** One institution; distance is in whole metres, isdelivery 0 means it delivers. */
    public static class ListBean implements Serializable {
        private int id;
        private int loginId;
        private String name;
        private String medicalInstName;
        /**
         * An int, so a missing key reads 0, the same value that means the institution delivers.
         */
        private int isdelivery;
        private String provinceName;
        private String cityName;
        private String districtName;
        private String address;
        private String servicePhone;
        private String institutionsImageFull;
        /**
         * Taken as the text sent; it is not summed from goodsList in this class.
         */
        private String totalPrice;
        /**
         * Opening hours stay as the text sent; nothing here parses or checks them.
         */
        private String startTime;
        private String endTime;
        private int lzbGroupStatus;
        /**
         * Text holding whole metres, e.g. "1250" becomes 1.25 km once a caller parses it and
         * divides by 1000.
         */
        private String distance;
        /**
         * Coordinates come as text and must be parsed to numbers before any distance or map use.
         */
        private String latitude;
        private String longitude;
        private List<GoodsListBean> goodsList;

        public int getId() {
            return id;
        }

        public int getLoginId() {
            return loginId;
        }

        public String getName() {
            return name;
        }

        public String getMedicalInstName() {
            return medicalInstName;
        }

        public int getIsdelivery() {
            return isdelivery;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getDistrictName() {
            return districtName;
        }

        public String getAddress() {
            return address;
        }

        public String getServicePhone() {
            return servicePhone;
        }

        public String getInstitutionsImageFull() {
            return institutionsImageFull;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getLzbGroupStatus() {
            return lzbGroupStatus;
        }

        public String getDistance() {
            return distance;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        /** A good of the advice with its city price and the doctor's price, per unit. */
        public static class GoodsListBean implements Serializable {
            private String serviceId;
            private String specificType;
            private String serviceName;
            /**
             * Prices are doubles, so sums of them pick up binary rounding, e.g. 0.1 + 0.2 gives
             * 0.30000000000000004; round to two decimal places before display.
             */
            private double cityPrice;
            private double doctorCityPrice;
            private int adviceNumber;
            private String cityPriceId;
            private String imageUrl;
            private String chargeUnit;
            private String specificName;
            private String manufactor;

            public String getServiceId() {
                return serviceId;
            }

            public String getSpecificType() {
                return specificType;
            }

            public String getServiceName() {
                return serviceName;
            }

            public double getCityPrice() {
                return cityPrice;
            }

            public double getDoctorCityPrice() {
                return doctorCityPrice;
            }

            public int getAdviceNumber() {
                return adviceNumber;
            }

            public String getCityPriceId() {
                return cityPriceId;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getChargeUnit() {
                return chargeUnit;
            }

            public String getSpecificName() {
                return specificName;
            }

            public String getManufactor() {
                return manufactor;
            }
        }
    }
}
