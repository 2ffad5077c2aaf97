package com.minelio.lvzhoupurse.doctorsadvice.beans;

/**
 * Posted by the address list: type 0 carries the chosen address, type 1 says the list was left.
 */
public class AddressEvent {

    private int type;
    private ShippingAddressBean.ShippingAddressResult.ShippingAddressList data;

    public AddressEvent(int type, ShippingAddressBean.ShippingAddressResult.ShippingAddressList data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public ShippingAddressBean.ShippingAddressResult.ShippingAddressList getData() {
        return data;
    }
}
