package com.minelio.lvzhoupurse.diagnose.feedback.bean;

import java.util.List;

/**
 * Answer of selectGlareFeedbackAndUser: status (200 on success) and one page of the user's
 * medication feedback records with the number of pages.
 */
public class FeedProblemList {

    private int status;
    private ResultBean result;

    public int getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private int pages;
        private List<ListBean> list;

        public int getPages() {
            return pages;
        }

        public List<ListBean> getList() {
            return list;
        }

        /** One feedback record: its id, the disease, its date, who gave it and from where (0 doctor, else patient). */
        public static class ListBean {

            private int id;
            private String cnName;
            private String createDate;
            private int recordFrom;
            private String feedbackPerson;

            public int getId() {
                return id;
            }

            public String getCnName() {
                return cnName;
            }

            public String getCreateDate() {
                return createDate;
            }

            public int getRecordFrom() {
                return recordFrom;
            }

            public String getFeedbackPerson() {
                return feedbackPerson;
            }
        }
    }
}
