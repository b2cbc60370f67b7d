/*
 * Defines one key string and int codes for home actions and app status; ACTION_KICK_OUT works out
 * to 9 + 1 = 10.
 */
package com.renraren.member.constant;

public class AppStatusConstant {
    public static final String KEY_HOME_ACTION = "key_home_action";
    public static final int ACTION_BACK_TO_HOME = 0x6;
    public static final int ACTION_RESTART_APP = 0x9;
    public static final int ACTION_KICK_OUT = ACTION_RESTART_APP + 1;

    public static final int STATUS_FORCE_KILLED = -1;
    public static final int STATUS_NORMAL = 0x2;
    public static final int STATUS_KICK_OUT = 0x1;
}
