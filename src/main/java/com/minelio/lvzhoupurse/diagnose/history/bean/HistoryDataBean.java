/*
 * Holds one page of a user's visits as nested read-only objects, each with getters and no setters:
 * the reply's status, then result, then page, which holds the page count and the visit list. A
 * reader walks getResult().getPage().getList() and, per visit, getDoctor() and getPhysical() for
 * names. Nothing here sets a default, so any object field stays null until filled.
 */
package com.minelio.lvzhoupurse.diagnose.history.bean;

import java.util.List;

/**
 * Answer of customerCurrentRes: status (200 on success) and one page of the user's doctor visits
 * (reservations) with the number of pages.
 */
public class HistoryDataBean {

    private int status;
    private ResultBean result;

    public int getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * The page sits one level below result, so reaching the list takes two calls after
         * getResult().
         */
        private PageBean page;

        public PageBean getPage() {
            return page;
        }

        public static class PageBean {

            /**
             * The page count is text, not a number, so a caller parses or compares it itself.
             */
            private String pages;
            private List<ListBean> list;

            public String getPages() {
                return pages;
            }

            public List<ListBean> getList() {
                return list;
            }

            /** One visit: its id, time, doctor, the physician who saw the patient and the hospital. */
            public static class ListBean {

                private int id;
                private String reservstionTime;
                /**
                 * Only the doctor's real name is kept from the doctor object of a visit.
                 */
                private Doctor doctor;
                /**
                 * Holds just the physician's name; a visit with none leaves this null.
                 */
                private Physical physical;
                private String serviceSpaceName;

                public int getId() {
                    return id;
                }

                public String getReservstionTime() {
                    return reservstionTime;
                }

                public Doctor getDoctor() {
                    return doctor;
                }

                public Physical getPhysical() {
                    return physical;
                }

                public String getServiceSpaceName() {
                    return serviceSpaceName;
                }

                public static class Doctor {

                    private String realName;

                    public String getRealName() {
                        return realName;
                    }
                }

                public static class Physical {

                    private String name;

                    public String getName() {
                        return name;
                    }
                }
            }
        }
    }
}
