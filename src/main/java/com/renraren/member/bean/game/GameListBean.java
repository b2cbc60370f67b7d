/*
 * Holds one match row for the match list screen. It carries schedule text, league and team
 * identity, goals as strings, status, a referee, and lists of events, guesses and live sources.
 * Fields are public and mostly Strings, so numbers such as goals need parsing before arithmetic.
 * status is compared against the three string constants declared here.
 */
package com.renraren.member.bean.game;

import com.renraren.member.bean.GameContentBean;
import com.renraren.member.bean.GameLiveSourceBean;
import com.renraren.member.bean.GuessBean;
import com.renraren.member.bean.ScoreInfoBean;

import java.util.List;

/*
 * 征战界面 
 */
public class GameListBean {
	
	    public  String match_id;
	    public  String color;           //项底色
	    public  String date;            //当前日期
	    
	    public  String time;            //时间
	    public  String week;            //星期
	    public  String datetime;        //未开赛小时
	    public  String round_title;     //第几轮
	    public  int round;              //当前轮次
	    
	    public  String league_logo;     //联赛logo
	    public  String league_name;     //联赛名称
	    public  int league_id;          //联赛ID
	    public  String home_team_logo;  //主队logo
	    public  String home_team_name;  //主队名字
	    
	    /**
	     * Team ids are Strings here, while league_id is an int.
	     */
	    public  String home_team_id;    //主队 ID
	    public  String home_goal;       //主队进球
	    public  String away_team_logo;  //客队logo
	    public  String away_team_name;  //客队名字
	    public  String away_team_id;    //客队 ID
	    
	    public  String away_goal;       //客队进球
	    public  String match_time;      //时间
	    public  String status;          //状态
	    public  String situation;       //未开赛小时
	    public  ScoreInfoBean referee;  //主裁判
	    
	    public  List<GameContentBean> content;       //事件数组
	    public  List<GuessBean> guess;               //竞猜数组
	    public  List<GameLiveSourceBean> live_source;//直播源数组
	    public  String match_city;      //  城市
	    public  int is_video;           //为-1时，还没有设置直播源
	    
	    public  int is_bold;            //是否加粗显示，大于0为是，其他否
	    public  int is_data_live;       //是否有数据直播
	    
	    //状态bean
	    public static final String statusBefore="1"; //未开赛
	    public static final String statusIn="2";//进行中
	    public static final String statusAfter="3";//已完赛
	    
	    
        /**
         * is_data_live is the only field with accessors; every other field is read and written
         * directly.
         */
        public int getIs_data_live() {
			return is_data_live;
		}

		public void setIs_data_live(int is_data_live) {
			this.is_data_live = is_data_live;
		}    
}
