package com.minelio.lvzhoupurse.wallet.member.bean;

/**
 * 会员日抽奖结果: status "200" with the prize, or the message to show.
 */
public class MemberPrizeBean {

    private String status;
    private String message;
    private MemberPrizeResult result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public MemberPrizeResult getResult() {
        return result;
    }
}
