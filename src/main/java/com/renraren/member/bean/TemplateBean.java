/*
 * Holds one colour theme: a cover number plus eight colour strings for text, tab bar, left menu
 * and the top and bottom of the navigation bar. Setters store values as given, while getters fill
 * in defaults: each colour getter returns defaultColor when its field is null, and getCover_id
 * turns the stored string into an int with 3 as the fallback. equals looks only at the eight raw
 * colour fields, so a null field and an explicit "#58a15a" compare unequal even though their
 * getters return the same value.
 */
package com.renraren.member.bean;

public class TemplateBean {

	private String cover_id;

	private String text_color_line;

	private String text_color;

	private String tab_bar_background_text_color;

	private String tab_bar_background_color;

	private String left_menu_background_color;

	private String left_menu_background_opacity;

	private String navigation_bar_background_color_top;

	private String navigation_bar_background_color_bottom;
	/**
	 * Fallback returned by all eight colour getters when the matching field is null. An empty
	 * string is not null and is returned as is. The field is package-private and not final, so
	 * code in the same package can change it per instance.
	 */
	String defaultColor = "#58a15a";

	/**
	 * Parses the stored string as a decimal int. It returns 3 if the string is null, not a number,
	 * padded with spaces or outside int range. For example, "5" gives 5, while "x5" or " 5" gives
	 * 3.
	 */
	public int getCover_id() {
		int cover_Int = 3;
		try {
			cover_Int = Integer.parseInt(cover_id);
		} catch (NumberFormatException e) {
		} catch (Exception e) {
		}
		return cover_Int;
	}

	public void setCover_id(String cover_id) {
		this.cover_id = cover_id;
	}

	public String getText_color_line() {
		return text_color_line == null ? defaultColor : text_color_line;
	}

	public void setText_color_line(String text_color_line) {
		this.text_color_line = text_color_line;
	}

	public String getTab_bar_background_text_color() {
		return tab_bar_background_text_color == null ? defaultColor
				: tab_bar_background_text_color;
	}

	public void setTab_bar_background_text_color(
			String tab_bar_background_text_color) {
		this.tab_bar_background_text_color = tab_bar_background_text_color;
	}

	public String getText_color() {
		return text_color == null ? defaultColor : text_color;
	}

	public void setText_color(String text_color) {
		this.text_color = text_color;
	}

	public String getTab_bar_background_color() {
		return tab_bar_background_color == null ? defaultColor
				: tab_bar_background_color;
	}

	public void setTab_bar_background_color(String tab_bar_background_color) {
		this.tab_bar_background_color = tab_bar_background_color;
	}

	public String getLeft_menu_background_color() {
		return left_menu_background_color == null ? defaultColor
				: left_menu_background_color;
	}

	public void setLeft_menu_background_color(String left_menu_background_color) {
		this.left_menu_background_color = left_menu_background_color;
	}

	public String getLeft_menu_background_opacity() {
		return left_menu_background_opacity == null ? defaultColor
				: left_menu_background_opacity;
	}

	public void setLeft_menu_background_opacity(
			String left_menu_background_opacity) {
		this.left_menu_background_opacity = left_menu_background_opacity;
	}

	public String getNavigation_bar_background_color_top() {
		return navigation_bar_background_color_top == null ? defaultColor
				: navigation_bar_background_color_top;
	}

	public void setNavigation_bar_background_color_top(
			String navigation_bar_background_color_top) {
		this.navigation_bar_background_color_top = navigation_bar_background_color_top;
	}

	public String getNavigation_bar_background_color_bottom() {
		return navigation_bar_background_color_bottom == null ? defaultColor
				: navigation_bar_background_color_bottom;
	}

	public void setNavigation_bar_background_color_bottom(String navigation_bar_background_color_bottom) {
		this.navigation_bar_background_color_bottom = navigation_bar_background_color_bottom;
	}

	@Override
	public boolean equals(Object o) {
		// Compares the eight raw colour fields, ignoring cover_id and the getter fallbacks. A null
		// field matches only a null field on the other side.
		if (o instanceof TemplateBean) {
			try {
				TemplateBean obj = (TemplateBean) o;
				return same(obj.left_menu_background_color,
						left_menu_background_color)
						&& same(obj.left_menu_background_opacity,
						left_menu_background_opacity)
						&& same(obj.navigation_bar_background_color_top,
						navigation_bar_background_color_top)
						&& same(obj.navigation_bar_background_color_bottom,
						navigation_bar_background_color_bottom)
						&& same(obj.tab_bar_background_color,
						tab_bar_background_color)
						&& same(obj.text_color, text_color)
						&& same(obj.text_color_line, text_color_line)
						&& same(obj.tab_bar_background_text_color,
						tab_bar_background_text_color);
			} catch (Exception e) {

			}
			return false;
		}
		// Only arguments that are not TemplateBean instances, null included, reach this line.
		// Object.equals compares references, so the result is false.
		return super.equals(o);
	}

	/**
	 * Null-safe string equality: two nulls match, null and non-null differ, and otherwise
	 * String.equals decides.
	 */
	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
