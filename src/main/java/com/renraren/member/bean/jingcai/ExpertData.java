/*
 * Holds the expert list of the guessing page as a list of per-expert records, each with identity,
 * avatar, a latest result code and guessing statistics. The result code becomes display text
 * through getResultStr and a badge drawable through getResultId. Both use the same split of 0, 3
 * and everything else, so they stay consistent only while they are changed together.
 */
package com.renraren.member.bean.jingcai;

import com.renraren.member.R;

import java.util.List;

public class ExpertData {

    /**
     * 专家列表
     */
    private List<ItemData> expert;

    /**
     * Returns the stored list reference, which is null if it was never set, so callers iterating
     * it must check first.
     */
    public List<ItemData> getExpert() {
        return expert;
    }

    public void setExpert(List<ItemData> expert) {
        this.expert = expert;
    }

    /**
     * Non-static inner class, so creating one with new needs an enclosing ExpertData instance
     * (outer.new ItemData()).
     */
    public class ItemData {
        /**
         * id : 1649
         * result : 0
         * guess_count : 30   //竞猜数
         * guess_hit_rate : 33.33   //命中率
         * guess_win : 1    //连赢数
         * guess_fail : 2   //连败数
         * guess_hit_rate_count : 20   //最近20场命中率
         * guess_win_count : 10   // 最近10场赢
         * guess_fail_count : 5  //最近5场败
         */

        private int id;
        private String name;
        private String avatar;
        private int result;
        private int guess_count;
        /**
         * Stored as given, e.g. 33.33 in the sample above; no scaling or rounding happens here.
         */
        private float guess_hit_rate;
        private int guess_win;
        private int guess_fail;
        private int guess_hit_rate_count;
        private int guess_win_count;
        private int guess_fail_count;

        /**
         * Maps result to a label: 0 gives "负", 3 gives "胜", and every other value, such as 1 or an
         * unexpected 7, falls through to "平".
         */
        public String getResultStr() {
            return result == 0 ? "负" : (3 == result ? "胜" : "平");
        }

        /**
         * Same three-way split as getResultStr, but returns drawable ids: 0 gives the loss shape,
         * 3 the win shape, and anything else the flat shape; a new result code must be added to
         * both methods.
         */
        public int getResultId() {
            return result == 0
                    ? R.drawable.rounded_corners_jingcai_experts_loss
                    : (3 == result
                    ? R.drawable.rounded_corners_jingcai_experts_win
                    : R.drawable.rounded_corners_jingcai_experts_flat
            );
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public int getGuess_count() {
            return guess_count;
        }

        public void setGuess_count(int guess_count) {
            this.guess_count = guess_count;
        }

        public float getGuess_hit_rate() {
            return guess_hit_rate;
        }

        public void setGuess_hit_rate(float guess_hit_rate) {
            this.guess_hit_rate = guess_hit_rate;
        }

        public int getGuess_win() {
            return guess_win;
        }

        public void setGuess_win(int guess_win) {
            this.guess_win = guess_win;
        }

        public int getGuess_fail() {
            return guess_fail;
        }

        public void setGuess_fail(int guess_fail) {
            this.guess_fail = guess_fail;
        }

        public int getGuess_hit_rate_count() {
            return guess_hit_rate_count;
        }

        public void setGuess_hit_rate_count(int guess_hit_rate_count) {
            this.guess_hit_rate_count = guess_hit_rate_count;
        }

        public int getGuess_win_count() {
            return guess_win_count;
        }

        public void setGuess_win_count(int guess_win_count) {
            this.guess_win_count = guess_win_count;
        }

        public int getGuess_fail_count() {
            return guess_fail_count;
        }

        public void setGuess_fail_count(int guess_fail_count) {
            this.guess_fail_count = guess_fail_count;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
