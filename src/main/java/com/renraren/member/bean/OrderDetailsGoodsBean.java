/*
 * Describes the goods of one order detail: name, type code, score and a list of pictures. Each
 * picture is wrapped in the nested ImagePathBean, which holds one path string.
 */
package com.renraren.member.bean;

import java.util.ArrayList;

/** The goods of an order detail; goods_type 1 real, 2 virtual, 3 with a number. */
public class OrderDetailsGoodsBean {
	/**
	 * Stored and returned as the same list reference; null until set.
	 */
	private ArrayList<ImagePathBean> file;
	private String goods_name;
	/**
	 * An int that defaults to 0 when unset, which is none of the three type codes listed above.
	 */
	private int goods_type;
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

	public int getGoods_type() {
		return goods_type;
	}

	public void setGoods_type(int goods_type) {
		this.goods_type = goods_type;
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
