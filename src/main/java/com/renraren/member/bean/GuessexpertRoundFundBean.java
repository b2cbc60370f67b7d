package com.renraren.member.bean;

/**
 * Holds per-round fund figures as strings: round, win count, total fund and round fund. Unlike
 * GuessexpertFundBean, its getters add no default, so any unset field comes back null.
 */
public class GuessexpertRoundFundBean {
    /**
     * round : 2
     * total_fund : 10
     * round_fund : 30
     */

    private String round;
    /**
     * Absent from the sample above, so it stays null when the data leaves it out.
     */
    private String win_count;

    private String total_fund;
    private String round_fund;

    public String getRound() {
        return round;
    }

    public void setRound(String round) {
        this.round = round;
    }

    public String getWin_count() {
        return win_count;
    }

    public void setWin_count(String win_count) {
        this.win_count = win_count;
    }

    public String getTotal_fund() {
        return total_fund;
    }

    public void setTotal_fund(String total_fund) {
        this.total_fund = total_fund;
    }

    public String getRound_fund() {
        return round_fund;
    }

    public void setRound_fund(String round_fund) {
        this.round_fund = round_fund;
    }
}
