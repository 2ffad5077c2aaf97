/*
 * Wraps the order-list reply in three nested levels: the reply with status and message, a result
 * holding the list, and each order with its number, seller, date, total, status text and code, and
 * app key. All three levels implement Serializable, so a reply or a single order can be handed on
 * wherever a Serializable object is taken.
 */
package com.minelio.lvzhoupurse.myset.oders.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the order list: status "200" and a page of orders; orderStatus 0 unpaid, 1 done,
 * 2 awaiting receipt, 3 cancelled.
 */
public class OrderListResponse implements Serializable {

    private String status;
    private String message;
    private OrderListResult result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public OrderListResult getResult() {
        return result;
    }

    /**
     * Static nested, so it can be created without an enclosing OrderListResponse instance, and
     * likewise OrderItem without a result.
     */
    public static class OrderListResult implements Serializable {
        private List<OrderItem> list;

        public List<OrderItem> getList() {
            return list;
        }

        public static class OrderItem implements Serializable {
            private String ordersNo;
            private String saleName;
            private String cdate;
            /**
             * The total is text; parse it before doing any arithmetic.
             */
            private String total;
            private String orderStatustext;
            /**
             * The only numeric field; left unset it stays at Java's default 0, which is the unpaid
             * code.
             */
            private int orderStatus;
            private String appkey;

            public String getOrdersNo() {
                return ordersNo;
            }

            public String getSaleName() {
                return saleName;
            }

            public String getCdate() {
                return cdate;
            }

            public String getTotal() {
                return total;
            }

            public String getOrderStatustext() {
                return orderStatustext;
            }

            public int getOrderStatus() {
                return orderStatus;
            }

            public String getAppkey() {
                return appkey;
            }
        }
    }
}
