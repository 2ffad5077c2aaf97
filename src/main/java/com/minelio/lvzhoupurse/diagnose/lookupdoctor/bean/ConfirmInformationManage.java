package com.minelio.lvzhoupurse.diagnose.lookupdoctor.bean;

import java.io.Serializable;

/**
 * The held reservation: its id, the day (epoch milliseconds as text), the time slot and the
 * service space.
 */
public class ConfirmInformationManage implements Serializable {

    private int id;
    private String reservationDate;
    private String reservationTime;
    private String serviceSpaceName;
    private String address;

    public int getId() {
        return id;
    }

    public String getReservationDate() {
        return reservationDate;
    }

    public String getReservationTime() {
        return reservationTime;
    }

    public String getServiceSpaceName() {
        return serviceSpaceName;
    }

    public String getAddress() {
        return address;
    }
}
