/*
 * Holds league standings for the two sides of a match, home and away, each as an ItemData with
 * score, ranking and the match, win, flat and loss counts.
 */
package com.renraren.member.bean.jingcai;

public class LeagueData {

    /**
     * away : {"score":13,"match_count":7,"win_count":4,"flat_count":1,"loss_count":2,"ranking":1}
     * home : {"score":2,"match_count":9,"win_count":0,"flat_count":2,"loss_count":7,"ranking":20}
     */

    private ItemData away;
    private ItemData home;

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

    /**
     * In the sample above, win_count + flat_count + loss_count equals match_count (4 + 1 + 2 = 7),
     * and score equals three per win plus one per flat (3 × 4 + 1 = 13); nothing here computes or
     * checks either relation, so values are kept as received.
     */
    public class ItemData {
        private int score;
        private int match_count;
        private int win_count;
        /**
         * The sample has rankings 1 and 20; an int field that is never set reads 0.
         */
        private int ranking;
        private int flat_count;
        private int loss_count;

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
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

        public int getRanking() {
            return ranking;
        }

        public void setRanking(int ranking) {
            this.ranking = ranking;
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
    }
}
