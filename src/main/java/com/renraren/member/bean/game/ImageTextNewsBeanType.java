/*
 * Four distinct int codes, 0 to 3, for image-text live bean types.
 */
package com.renraren.member.bean.game;

/* 图文直播bean的类型*/
public class ImageTextNewsBeanType {
	 public static final int gif2One=0;
     public static final int gif2Two=1;
     public static final int one2Gif=2;
     public static final int two2Gif=3;
}
