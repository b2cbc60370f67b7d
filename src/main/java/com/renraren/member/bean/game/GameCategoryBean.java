/*
 * Holds one top-bar category: a resource id and name, a display name and a style string. toString
 * labels res_id as id and name as title. style is set only through its setter or field, not
 * through a constructor.
 */
package com.renraren.member.bean.game;

/*
 * 顶部 Item 分类
 */
public class GameCategoryBean {
     public  String res_id;
     public  String res_name;    
     public  String name;    //联赛名字
     public  String style;//分类样式
    
	 public GameCategoryBean() {
		super();
	}

	public GameCategoryBean(String res_id, String res_name, String name) {
		super();
		this.res_id = res_id;
		this.res_name = res_name;
		this.name = name;
		
	 }

	@Override
	public String toString() {
		return "GameCategoryBean [id=" + this.res_id + ", title="
				+ this.name + "]";
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}
}
