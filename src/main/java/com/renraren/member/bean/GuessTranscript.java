/*
 * Holds guess-record statistics: a total, a request count, last and next integers, and two
 * TranscriptLog summaries, one for the week and one for the year. The Javadoc sample shows
 * week_log empty while year_log is filled, so either getter may return null. TranscriptLog is a
 * non-static inner class, so each instance belongs to an enclosing GuessTranscript, and code
 * outside has to create it as outer.new TranscriptLog().
 */
package com.renraren.member.bean;

public class GuessTranscript {

    /**
     * total : 38
     * request_num : 304
     * last : 6
     * next : 7
     * week_log :
     * year_log : {"date":"2014","guess_count":38,"win_count":10,"score":10971000,"score_unit":"11","get_score":9952000,"get_score_unit":"11","hit_rate":26,"return_rate":90}
     */

    private int total;
    /**
     * A string, although the sample value 304 is numeric; parse it before comparing or counting.
     */
    private String request_num;
    private int last;
    private int next;
    /**
     * Explicitly null until set, matching the empty week_log in the sample.
     */
    private TranscriptLog week_log = null;
    private TranscriptLog year_log = null;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getRequest_num() {
        return request_num;
    }

    public void setRequest_num(String request_num) {
        this.request_num = request_num;
    }

    public int getLast() {
        return last;
    }

    public void setLast(int last) {
        this.last = last;
    }

    public int getNext() {
        return next;
    }

    public void setNext(int next) {
        this.next = next;
    }

    public TranscriptLog getWeek_log() {
        return week_log;
    }

    public void setWeek_log(TranscriptLog week_log) {
        this.week_log = week_log;
    }

    public TranscriptLog getYear_log() {
        return year_log;
    }

    public void setYear_log(TranscriptLog year_log) {
        this.year_log = year_log;
    }

    /**
     * Not static, so each instance holds a reference to the GuessTranscript it was created from.
     */
    public class TranscriptLog {


        /**
         * date : 2014
         * guess_count : 38
         * win_count : 10
         * score : 10971000
         * score_unit : 11
         * get_score : 9952000
         * get_score_unit : 11
         * hit_rate : 26
         * return_rate : 90
         */

        private String date;
        /**
         * Not in the sample, which puts the year value "2014" in date instead; year stays null
         * unless it is set separately.
         */
        private String year;
        private int guess_count;
        private int win_count;
        /**
         * An int holds the sample 10971000, well under the int limit of 2147483647.
         */
        private int score;
        private String score_unit;
        private int get_score;
        private String get_score_unit;
        /**
         * Stored as given, not computed here. In the sample, 10 wins out of 38 guesses is about 26
         * percent, the hit_rate shown, and 9952000 over 10971000 is about 0.907, matching
         * return_rate 90 when truncated.
         */
        private int hit_rate;
        private int return_rate;

        public String getDate() {
            return date;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getGuess_count() {
            return guess_count;
        }

        public void setGuess_count(int guess_count) {
            this.guess_count = guess_count;
        }

        public int getWin_count() {
            return win_count;
        }

        public void setWin_count(int win_count) {
            this.win_count = win_count;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getScore_unit() {
            return score_unit;
        }

        public void setScore_unit(String score_unit) {
            this.score_unit = score_unit;
        }

        public int getGet_score() {
            return get_score;
        }

        public void setGet_score(int get_score) {
            this.get_score = get_score;
        }

        public String getGet_score_unit() {
            return get_score_unit;
        }

        public void setGet_score_unit(String get_score_unit) {
            this.get_score_unit = get_score_unit;
        }

        public int getHit_rate() {
            return hit_rate;
        }

        public void setHit_rate(int hit_rate) {
            this.hit_rate = hit_rate;
        }

        public int getReturn_rate() {
            return return_rate;
        }

        public void setReturn_rate(int return_rate) {
            this.return_rate = return_rate;
        }
    }
}
