/*
 * Defines three small event carriers, each built from one boolean flag and exposing its state
 * through public mutable fields, so any holder of an instance can change it.
 */
package com.minelio.lvzhoupurse.diagnose.pay.events;

public class Events {
    public static class WxPay{
        public boolean isPay;
        /**
         * Not set by the constructor, so it stays 0 unless assigned afterwards.
         */
        public int errCode;
        public WxPay(boolean isPay){
            this.isPay = isPay;
        }
    }

    public static class OrderEvent{
        public boolean isPay;
        public OrderEvent(boolean isPay){
            this.isPay = isPay;
        }
    }

    /**
     * The only one of the three with accessors, though its field is still public.
     */
    public static class IdCardEvent{
        public boolean isCertification;

        public IdCardEvent(boolean isCertification){
            this.isCertification = isCertification;
        }

        public boolean isCertification() {
            return isCertification;
        }

        public void setCertification(boolean certification) {
            isCertification = certification;
        }
    }
}
