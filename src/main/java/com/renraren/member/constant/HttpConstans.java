/*
 * Holds a response status value of 0 and numeric server error codes grouped in an inner class.
 */
package com.renraren.member.constant;

public class HttpConstans {

    public static int RESPONSE_STATUS_SUCESS = 0;

    /**
     * Non-static inner class; its compile-time int constants are read as HttpConstans.Error.NAME.
     */
    public class Error {
        // 用户信息不完善 33004
        public static final int USER_NO_INFO = 33004;
        // 请选择方向然后再提交 400003
        public static final int ONLY_CONFIRM_DATA = 400003;
        // 请选择方向然后再提交 400004
        public static final int SELECT_TEAM = 400004;
        // 请先设置比分再提交 400005
        public static final int CONFIRM_DATA = 400005;
        public static final int GUESS_GOLD_TOMORE = 12005;

    }


}
