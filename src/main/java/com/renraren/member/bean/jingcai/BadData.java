/*
 * Same home/away body text and font size as GoodData, with no fields added.
 */
package com.renraren.member.bean.jingcai;

public class BadData extends GoodData {
}
