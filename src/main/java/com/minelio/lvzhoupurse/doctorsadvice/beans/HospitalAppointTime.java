/*
 * Read-only beans for the slot reply: bookTimes lists the slots in reply order, and each slot
 * pairs its time text with a nested reservation.
 */
package com.minelio.lvzhoupurse.doctorsadvice.beans;

import java.util.List;

/**
 * Result of queryReservationPhysicalDetails: the day's time slots of an institution; a slot whose
 * reservation has status 1 is bookable.
 */
public class HospitalAppointTime {

    private boolean model;
    private List<BookTimesBean> bookTimes;

    public boolean isModel() {
        return model;
    }

    public List<BookTimesBean> getBookTimes() {
        return bookTimes;
    }

    public static class BookTimesBean {
        private String time;
        /**
         * May be null when the reply omits it, so check it before reading status.
         */
        private ReservationBean reservation;

        public String getTime() {
            return time;
        }

        public ReservationBean getReservation() {
            return reservation;
        }

        public static class ReservationBean {
            private int id;
            /**
             * An int, so a missing status reads 0, which is not the bookable value.
             */
            private int status;

            public int getId() {
                return id;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
