/*
 * Holds one row of a sectioned list: its type, section title and index, its position in the list,
 * and optional game data, name and content.
 */
package com.renraren.member.view.beworker.pinnedsectionlistview;

import com.renraren.member.bean.game.GameListBean;

public class Item implements Cloneable{

	/**
	 * Values for type: item marks a plain row, section a header row.
	 */
	public final static int item = 0;
	public final static int section = 1;

	public int type;
	public String titleSection;
	public int positionSection;
	public int positionInList;//item 在list中的位置
    public GameListBean gameListBean;
	public String name;
	public String content;
	
	public Item() {
	}

	public Item(int type, String titleSection, int positionSection,int positionInList) {
		this.type = type;
		this.titleSection = titleSection;
		this.positionSection = positionSection;
		this.positionInList=positionInList;
	}

}
