/*
 * Holds today's member-day flag and two draw counters, all as strings that callers must parse.
 */
package com.minelio.lvzhoupurse.wallet.homeMain.bean;

public class MemberTimeResult {
  private String memberDayFlag;//当天会员日标识
  /**
   * Nothing in the class keeps this and restPrizeTimes consistent; each is stored as received.
   */
  private String prizedTimes;//今天已抽奖次数
  private String restPrizeTimes;//今天剩余抽奖次数


    public String getMemberDayFlag() {
        return memberDayFlag;
    }

    public void setMemberDayFlag(String memberDayFlag) {
        this.memberDayFlag = memberDayFlag;
    }

    public String getPrizedTimes() {
        return prizedTimes;
    }

    public void setPrizedTimes(String prizedTimes) {
        this.prizedTimes = prizedTimes;
    }

    public String getRestPrizeTimes() {
        return restPrizeTimes;
    }

    public void setRestPrizeTimes(String restPrizeTimes) {
        this.restPrizeTimes = restPrizeTimes;
    }
}
