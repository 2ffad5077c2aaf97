package com.minelio.lvzhoupurse.diagnose.servicereminder.bean;

import java.util.List;

/**
 * Reply of serviceReminderList: status 200 with a page of the user's reminders and the number of
 * pages.
 */
public class ServiceReminderListResponse {

    private int status;
    private Result result;

    public int getStatus() {
        return status;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String pages;
        private List<RegisterInfo> list;

        public String getPages() {
            return pages;
        }

        public List<RegisterInfo> getList() {
            return list;
        }

        /**
         * A reminder: serverType 10 a registration (with the doctor to call or see by video), 20
         * an intelligent diagnosis (keyword = its record id), 30/31 a doctor's advice (keyword =
         * the advice id). content: lines by sort (1 time, 2 doctor or source, 3 hospital, 4 address).
         */
        public static class RegisterInfo {
            private int serverType;
            private String keyword;
            private String doctorId;
            private String doctorPhone;
            private String createTime;
            private List<RegisterContentItem> content;

            public int getServerType() {
                return serverType;
            }

            public String getKeyword() {
                return keyword;
            }

            public String getDoctorId() {
                return doctorId;
            }

            public String getDoctorPhone() {
                return doctorPhone;
            }

            public String getCreateTime() {
                return createTime;
            }

            public List<RegisterContentItem> getContent() {
                return content;
            }

            public static class RegisterContentItem {
                private int sort;
                private String value;

                public int getSort() {
                    return sort;
                }

                public String getValue() {
                    return value;
                }
            }
        }
    }
}
