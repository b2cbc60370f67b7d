/*
 * Declares the same four names and values, 0 to 3, as ImageTextNewsBeanType.
 */
package com.renraren.member.bean.game;

/*
 * 进行中数据bean的类型
 */
public class InGameDataBeanType {
	public static final int gif2One=0;
    public static final int gif2Two=1;
    public static final int one2Gif=2;
    public static final int two2Gif=3;
}
