package com.minelio.lvzhoupurse.medicine.bean;

/**
 * One hospital row: its position, name, city and address, the distance in metres from the
 * position asked, and lzbGroupStatus (2 = in the insurance group, shown with a badge).
 */
public class MedicineHospitalResultList {

    private double latitude;
    private double longitude;
    private String name;
    private String cityName;
    private String address;
    private double distance;
    private int lzbGroupStatus;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAddress() {
        return address;
    }

    public double getDistance() {
        return distance;
    }

    public int getLzbGroupStatus() {
        return lzbGroupStatus;
    }
}
