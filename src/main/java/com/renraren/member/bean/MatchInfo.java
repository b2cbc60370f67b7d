/*
 * Holds one side's profile for couple matching: name, region, weibo name and link, birthday, blood
 * type, and constellation and zodiac animal ids. Text getters turn null into "", while
 * getConstellation_id and getAnimal_id return the raw id. Four lookup methods turn the ids "1" to
 * "12" into Chinese names and drawable ids from R; any other id, null included, gives "" or 0. The
 * text and image lookups for one id use the same numbering, so id "7" yields 狮子座 and
 * R.drawable.constellation_7.
 */
package com.renraren.member.bean;

import com.renraren.member.R;

import java.io.Serializable;

/**
 * 情侣配对中一方的资料
 */
public class MatchInfo implements Serializable {
    private String name;//昵称
    private String region;//地区
    private String weibo_name;
    private String weibo_url;

    public String getName() {
        // Null becomes "", so callers can display or concatenate the value without a null check.
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWeibo_name() {
        return weibo_name == null ? "" : weibo_name;
    }

    public void setWeibo_name(String weibo_name) {
        this.weibo_name = weibo_name;
    }

    public String getWeibo_url() {
        return weibo_url == null ? "" : weibo_url;
    }

    public void setWeibo_url(String weibo_url) {
        this.weibo_url = weibo_url;
    }

    public String getBirthday() {
        return birthday == null ? "" : birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Kept as the raw string given; nothing here parses it or checks its format.
     */
    private String birthday;//生日

    public String getConstellation_id() {
        // Unlike the text getters, this returns the raw id, so it can be null.
        return constellation_id;
    }

    /**
     * "1".equals(...) is used so that a null id matches nothing instead of throwing. For example,
     * "3" gives R.drawable.constellation_3, while null, "" or "13" leave ret at 0, meaning no
     * image was found.
     */
    public  int getConstellation_Img(){

        int ret = 0;
        if ("1".equals(constellation_id)) {
            ret = R.drawable.constellation_1;
        } else if ("2".equals(constellation_id)) {
            ret = R.drawable.constellation_2;
        } else if ("3".equals(constellation_id)) {
            ret = R.drawable.constellation_3;
        } else if ("4".equals(constellation_id)) {
            ret = R.drawable.constellation_4;
        } else if ("5".equals(constellation_id)) {
            ret = R.drawable.constellation_5;
        } else if ("6".equals(constellation_id)) {
            ret = R.drawable.constellation_6;
        } else if ("7".equals(constellation_id)) {
            ret = R.drawable.constellation_7;
        } else if ("8".equals(constellation_id)) {
            ret = R.drawable.constellation_8;
        } else if ("9".equals(constellation_id)) {
            ret = R.drawable.constellation_9;
        } else if ("10".equals(constellation_id)) {
            ret = R.drawable.constellation_10;
        } else if ("11".equals(constellation_id)) {
            ret = R.drawable.constellation_11;
        } else if ("12".equals(constellation_id)) {
            ret = R.drawable.constellation_12;
        }
        return ret;
    }

    /**
     * Numbering starts at Aquarius (水瓶座) for "1" and runs in calendar order to Capricorn (摩羯座) for
     * "12", rather than starting from Aries; an unknown id returns "".
     */
    public String getConstellation_Text() {
        String ret = "";
        if ("1".equals(constellation_id)) {
            ret = "水瓶座";
        } else if ("2".equals(constellation_id)) {
            ret = "双鱼座";
        } else if ("3".equals(constellation_id)) {
            ret = "白羊座";
        } else if ("4".equals(constellation_id)) {
            ret = "金牛座";
        } else if ("5".equals(constellation_id)) {
            ret = "双子座";
        } else if ("6".equals(constellation_id)) {
            ret = "巨蟹座";
        } else if ("7".equals(constellation_id)) {
            ret = "狮子座";
        } else if ("8".equals(constellation_id)) {
            ret = "处女座";
        } else if ("9".equals(constellation_id)) {
            ret = "天秤座";
        } else if ("10".equals(constellation_id)) {
            ret = "天蝎座";
        } else if ("11".equals(constellation_id)) {
            ret = "射手座";
        } else if ("12".equals(constellation_id)) {
            ret = "摩羯座";
        }
        return ret;
    }

    /**
     * Ids follow the traditional twelve-animal order, from rat (鼠) at "1" to pig (猪) at "12";
     * matching is exact, so "01" or " 1" returns "".
     */
    public String getAnimal_Text() {
        String ret = "";
        if ("1".equals(animal_id)) {
            ret = "鼠";
        } else if ("2".equals(animal_id)) {
            ret = "牛";
        } else if ("3".equals(animal_id)) {
            ret = "虎";
        } else if ("4".equals(animal_id)) {
            ret = "兔";
        } else if ("5".equals(animal_id)) {
            ret = "龙";
        } else if ("6".equals(animal_id)) {
            ret = "蛇";
        } else if ("7".equals(animal_id)) {
            ret = "马";
        } else if ("8".equals(animal_id)) {
            ret = "羊";
        } else if ("9".equals(animal_id)) {
            ret = "猴";
        } else if ("10".equals(animal_id)) {
            ret = "鸡";
        } else if ("11".equals(animal_id)) {
            ret = "狗";
        } else if ("12".equals(animal_id)) {
            ret = "猪";
        }
        return ret;
    }

    /**
     * Uses the same numbering as getAnimal_Text, so "5" gives both 龙 and R.drawable.animal_id_5;
     * an unknown id gives 0.
     */
    public int getAnimal_Img() {
        int ret = 0;
        if ("1".equals(animal_id)) {
            ret = R.drawable.animal_id_1;
        } else if ("2".equals(animal_id)) {
            ret = R.drawable.animal_id_2;
        } else if ("3".equals(animal_id)) {
            ret = R.drawable.animal_id_3;
        } else if ("4".equals(animal_id)) {
            ret = R.drawable.animal_id_4;
        } else if ("5".equals(animal_id)) {
            ret = R.drawable.animal_id_5;
        } else if ("6".equals(animal_id)) {
            ret = R.drawable.animal_id_6;
        } else if ("7".equals(animal_id)) {
            ret = R.drawable.animal_id_7;
        } else if ("8".equals(animal_id)) {
            ret = R.drawable.animal_id_8;
        } else if ("9".equals(animal_id)) {
            ret = R.drawable.animal_id_9;
        } else if ("10".equals(animal_id)) {
            ret = R.drawable.animal_id_10;
        } else if ("11".equals(animal_id)) {
            ret = R.drawable.animal_id_11;
        } else if ("12".equals(animal_id)) {
            ret = R.drawable.animal_id_12;
        }
        return ret;
    }

    public void setConstellation_id(String constellation_id) {
        this.constellation_id = constellation_id;
    }

    /**
     * The lookup methods compare it as exact text, so only "1" to "12" map to anything.
     */
    private String constellation_id;//星座

    public String getAnimal_id() {
        return animal_id;
    }

    public void setAnimal_id(String animal_id) {
        this.animal_id = animal_id;
    }

    /**
     * Follows the same exact-match rule as constellation_id and is used by getAnimal_Text and
     * getAnimal_Img.
     */
    private String animal_id;//属相id

    public String getBlood() {
        // Returned without any lookup or check; null reads as "".
        return blood == null ? "" : blood;
    }

    public void setBlood(String blood) {
        this.blood = blood;
    }

    private String blood;//血型

    public String getRegion() {
        return region == null ? "" : region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
