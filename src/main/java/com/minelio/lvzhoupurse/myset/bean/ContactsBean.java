package com.minelio.lvzhoupurse.myset.bean;

import java.util.List;

/** One page of the user's frequent contacts (status "200"; "300" when there are no more). */
public class ContactsBean {

    private String status;
    private Result result;

    public String getStatus() {
        return status;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private List<ContactsResultList> resultList;

        public List<ContactsResultList> getResultList() {
            return resultList;
        }
    }
}
