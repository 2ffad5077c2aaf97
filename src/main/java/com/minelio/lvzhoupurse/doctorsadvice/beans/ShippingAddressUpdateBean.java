/*
 * Holds the reply with one shipping address in detail. Beside the status and message, the result
 * keeps the recipient, the full and detail address, the sort value, the default flag, and each
 * region level as a pair of code and name.
 */
package com.minelio.lvzhoupurse.doctorsadvice.beans;

/** Reply of getUserAddressDetails: one shipping address with its region codes and names. */
public class ShippingAddressUpdateBean {

    private String status;
    private String message;
    private ResultBean result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * Province, city and county each arrive as a code plus a name, so a region choice can be
     * matched by code while its name is shown. Every value is text, sort and isDefault included.
     */
    public static class ResultBean {
        private String fullAddress;
        private String userName;
        private String userPhone;
        private String provinceCode;
        private String provinceName;
        private String cityCode;
        private String cityName;
        private String countycode;
        private String countyName;
        private String detailAddress;
        private String sort;
        private String isDefault;

        public String getFullAddress() {
            return fullAddress;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        /**
         * The getter follows the field's lowercase spelling, countycode, unlike provinceCode and
         * cityCode.
         */
        public String getCountycode() {
            return countycode;
        }

        public String getCountyName() {
            return countyName;
        }

        public String getDetailAddress() {
            return detailAddress;
        }

        public String getSort() {
            return sort;
        }

        public String getIsDefault() {
            return isDefault;
        }
    }
}
