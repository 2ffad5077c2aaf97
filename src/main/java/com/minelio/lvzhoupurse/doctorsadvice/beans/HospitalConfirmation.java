/*
 * Nests the held reservation under result.manage, so reading it takes three steps, and each level
 * can be null if the reply leaves it out.
 */
package com.minelio.lvzhoupurse.doctorsadvice.beans;

/**
 * Reply of savePhysicalReservationManage: the examination reservation held for the patient.
 */
public class HospitalConfirmation {

    /**
     * Read as an int, so a missing key reads 0.
     */
    private int status;
    private ResultBean result;

    public int getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private ManageBean manage;

        public ManageBean getManage() {
            return manage;
        }

        public static class ManageBean {
            /**
             * Reads 0 when absent; the name, address and time are kept as the text sent.
             */
            private int id;
            private String serviceSpaceName;
            private String address;
            private String reservationTime;

            public int getId() {
                return id;
            }

            public String getServiceSpaceName() {
                return serviceSpaceName;
            }

            public String getAddress() {
                return address;
            }

            public String getReservationTime() {
                return reservationTime;
            }
        }
    }
}
