/*
 * Summarises recent form for the home and away sides. Each ItemData holds match, win, flat and
 * loss counts, goals scored and conceded, a logo and title, and the list of per-match result
 * codes. The RESULT_* constants name the codes used in that list, the same 0/1/3 values that
 * ExpertData.ItemData maps to loss, flat and win badges.
 */
package com.renraren.member.bean.jingcai;

import java.util.ArrayList;

public class MatchHistoryData {

    /**
     * The codes are 0, 1 and 3 rather than 0, 1 and 2, so a value of 2 matches none of them;
     * comparisons should go through these constants.
     */
    public static final int RESULT_LOSS = 0;
    public static final int RESULT_FLAT = 1;
    public static final int RESULT_WIN = 3;

    /**
     * home : {"match_count":3,"win_count":1,"flat_count":1,"loss_count":1,"goal_count":2,"lose_goal_count":3,"result":[0,1,3]}
     * away : {"match_count":3,"win_count":1,"flat_count":1,"loss_count":1,"goal_count":2,"lose_goal_count":3,"result":[0,1,3]}
     */

    private ItemData home;
    private ItemData away;

    public ItemData getAway() {
        return away;
    }

    public void setAway(ItemData away) {
        this.away = away;
    }

    public ItemData getHome() {
        return home;
    }

    public void setHome(ItemData home) {
        this.home = home;
    }

    public class ItemData {
        /**
         * match_count : 3
         * win_count : 1
         * flat_count : 1
         * loss_count : 1
         * goal_count : 2
         * lose_goal_count : 3
         * result : [0,1,3]
         */

        private String logo;
        private String title;
        private int match_count;
        private int win_count;
        private int flat_count;
        private int loss_count;
        private int goal_count;
        /**
         * Goals conceded, next to goal_count for goals scored; the sample gives 2 scored and 3
         * conceded over 3 matches.
         */
        private int lose_goal_count;
        /**
         * Raw ArrayList of result codes, e.g. [0,1,3] for one loss, one flat and one win, which
         * agrees with the 1/1/1 counts in the sample; elements come back as Object, so callers
         * must cast before comparing with RESULT_LOSS, RESULT_FLAT and RESULT_WIN.
         */
        private ArrayList result;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public int getMatch_count() {
            return match_count;
        }

        public void setMatch_count(int match_count) {
            this.match_count = match_count;
        }

        public int getWin_count() {
            return win_count;
        }

        public void setWin_count(int win_count) {
            this.win_count = win_count;
        }

        public int getFlat_count() {
            return flat_count;
        }

        public void setFlat_count(int flat_count) {
            this.flat_count = flat_count;
        }

        public int getLoss_count() {
            return loss_count;
        }

        public void setLoss_count(int loss_count) {
            this.loss_count = loss_count;
        }

        public int getGoal_count() {
            return goal_count;
        }

        public void setGoal_count(int goal_count) {
            this.goal_count = goal_count;
        }

        public int getLose_goal_count() {
            return lose_goal_count;
        }

        public void setLose_goal_count(int lose_goal_count) {
            this.lose_goal_count = lose_goal_count;
        }

        public ArrayList getResult() {
            return result;
        }

        public void setResult(ArrayList result) {
            this.result = result;
        }
    }

}
