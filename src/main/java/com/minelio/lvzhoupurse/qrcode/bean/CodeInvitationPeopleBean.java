/*
 * Holds one page of the invitee list: the reply status and message over a nested page number, page
 * count and the list of invitees.
 */
package com.minelio.lvzhoupurse.qrcode.bean;

import java.util.List;

/** One page of the people the user invited: pageNo is null when there are none. */
public class CodeInvitationPeopleBean {

    private String status;
    private String message;
    private Result result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        /**
         * Text, not a number; parse before comparing pages, since "10" sorts before "9" as a
         * string.
         */
        private String pageNo;
        private String totalPage;
        private List<CodeInvitationPeopleList> resultList;

        public String getPageNo() {
            return pageNo;
        }

        public String getTotalPage() {
            return totalPage;
        }

        public List<CodeInvitationPeopleList> getResultList() {
            return resultList;
        }
    }
}
