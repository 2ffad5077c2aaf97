/*
 * Holds the parsed reply that lists the user's shipping addresses. The status text sits beside a
 * result wrapper, and that wrapper's list carries one row per address: its id, the recipient's
 * name and phone, the full address and the default flag.
 */
package com.minelio.lvzhoupurse.doctorsadvice.beans;

import java.util.List;

/**
 * Reply of getUserAddresses: status "200" with a page of the user's shipping addresses
 * (isDefault "1" marks the default one).
 */
public class ShippingAddressBean {

    private String status;
    private ShippingAddressResult result;

    public String getStatus() {
        return status;
    }

    public ShippingAddressResult getResult() {
        return result;
    }

    public static class ShippingAddressResult {
        private List<ShippingAddressList> list;

        public List<ShippingAddressList> getList() {
            return list;
        }

        /**
         * One address row. Every field is text, the default flag included, so a default check
         * compares isDefault with the string "1" rather than with a number.
         */
        public static class ShippingAddressList {
            private String id;
            private String userName;
            private String userPhone;
            private String fullAddress;
            private String isDefault;

            public String getId() {
                return id;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserPhone() {
                return userPhone;
            }

            public String getFullAddress() {
                return fullAddress;
            }

            public String getIsDefault() {
                return isDefault;
            }
        }
    }
}
