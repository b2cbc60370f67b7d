/*
 * Holds the goods of an order: name, score and a list of pictures. The pictures use the nested
 * ImagePathBean, not the package-level class of the same name.
 */
package com.renraren.member.bean;

import java.util.ArrayList;

/** The goods of an order. */
public class MyOrderItemBean {
	private ArrayList<ImagePathBean> file;
	private String goods_name;
	private String score;

	public ArrayList<ImagePathBean> getFile() {
		return file;
	}

	public void setFile(ArrayList<ImagePathBean> file) {
		this.file = file;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	/** A picture of the goods. */
	public static class ImagePathBean {
		private String path;

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}
	}
}
