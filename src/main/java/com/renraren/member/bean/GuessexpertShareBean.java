package com.renraren.member.bean;

/** Share texts of the expert pages. */
public class GuessexpertShareBean extends ShareInfoBean {
}
