/*
 * Models one section of the guessing main page: module names the kind of section, name is its
 * heading, and typed payload fields carry the content. The ModuleType constants list twelve module
 * strings, and each one matches the prefix of one of the twelve payload fields, e.g.
 * "match_mutual" with match_mutual_data and "formation" with formation_data. Nothing here ties
 * module to a payload or clears the payloads that don't apply; the class only holds values through
 * getters and setters.
 */
package com.renraren.member.bean.jingcai;

import com.renraren.member.bean.GameFormationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞猜主页面数据
 */
public class JingCaiListBean {

    /**
     * Free-form string; only the values listed in ModuleType have a matching payload field in this
     * class.
     */
    private String module;
    private String name;
    private LeagueData league_data;
    private SummarizeData summarize_data;
    private PlayerData player_data;
    private GoodData good_data;
    private BadData bad_data;
    private DataData data_data;
    private ExpertData expert_data;
    private MatchHistoryData match_history_data;
    /**
     * Unlike the other payloads this is a list, one MatchMutualData per past meeting, and it stays
     * null rather than empty until it is set.
     */
    private List<MatchMutualData> match_mutual_data;
    private MatchFutureData match_future_data;
    private GuessData guess_data;
    /**
     * Declared as ArrayList rather than List, so setFormation_data accepts only ArrayList
     * instances.
     */
    private ArrayList<GameFormationBean> formation_data;

    public GuessData getGuess_data() {
        return guess_data;
    }

    public void setGuess_data(GuessData guess_data) {
        this.guess_data = guess_data;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LeagueData getLeague_data() {
        return league_data;
    }

    public void setLeague_data(LeagueData league_data) {
        this.league_data = league_data;
    }

    public SummarizeData getSummarize_data() {
        return summarize_data;
    }

    public void setSummarize_data(SummarizeData summarize_data) {
        this.summarize_data = summarize_data;
    }

    public PlayerData getPlayer_data() {
        return player_data;
    }

    public void setPlayer_data(PlayerData player_data) {
        this.player_data = player_data;
    }

    public GoodData getGood_data() {
        return good_data;
    }

    public void setGood_data(GoodData good_data) {
        this.good_data = good_data;
    }

    public BadData getBad_data() {
        return bad_data;
    }

    public void setBad_data(BadData bad_data) {
        this.bad_data = bad_data;
    }

    public DataData getData_data() {
        return data_data;
    }

    public void setData_data(DataData data_data) {
        this.data_data = data_data;
    }

    public ExpertData getExpert_data() {
        return expert_data;
    }

    public void setExpert_data(ExpertData expert_data) {
        this.expert_data = expert_data;
    }

    public MatchHistoryData getMatch_history_data() {
        return match_history_data;
    }

    public void setMatch_history_data(MatchHistoryData match_history_data) {
        this.match_history_data = match_history_data;
    }

    public List<MatchMutualData> getMatch_mutual_data() {
        return match_mutual_data;
    }

    public void setMatch_mutual_data(List<MatchMutualData> match_mutual_data) {
        this.match_mutual_data = match_mutual_data;
    }

    public MatchFutureData getMatch_future_data() {
        return match_future_data;
    }

    public ArrayList<GameFormationBean> getFormation_data() {
        return formation_data;
    }

    public void setFormation_data(ArrayList<GameFormationBean> formation_data) {
        this.formation_data = formation_data;
    }

    /**
     * Placed after the formation accessors, but it writes match_future_data.
     */
    public void setMatch_future_data(MatchFutureData match_future_data) {
        this.match_future_data = match_future_data;
    }

    /**
     * Inner class used only as a holder for string constants; because they are compile-time
     * constants they can be read as JingCaiListBean.ModuleType.MODULE_GUESS with no instance of
     * either class.
     */
    public class ModuleType {
        public static final String MODULE_GUESS = "guess";
        public static final String MODULE_LEAGUE = "league";
        public static final String MODULE_SUMMARIZE = "summarize";
        public static final String MODULE_PLAYER = "player";
        public static final String MODULE_GOOD = "good";
        public static final String MODULE_BAD = "bad";
        public static final String MODULE_DATA = "data";
        public static final String MODULE_EXPERT = "expert";
        public static final String MODULE_MATCH_HISTORY = "match_history";
        public static final String MODULE_MATCH_MUTUAL = "match_mutual";
        public static final String MODULE_MATCH_FUTURE = "match_future";
        /**
         * Value "formation" pairs with formation_data, the GameFormationBean list.
         */
        public static final String MODULE_FROMATION = "formation";
    }

}
