package com.renraren.member.bean;

import com.renraren.member.R;
import java.io.Serializable;

/**
 * One score option of a referee rating (title, value, share of votes as a fraction in percentage).
 */
public class OptionBean implements Serializable {
	private String percentage;
	private String title;
	private String value;

	/**
	 * The value without a useless ".0": "8.0" shows as "8"; text that is no number is shown as it
	 * is.
	 */
	public String getValueShow() {
		if (value == null)
			return "";
		try {
			return new java.math.BigDecimal(value.trim()).stripTrailingZeros().toPlainString();
		} catch (NumberFormatException e) {
			return value;
		}
	}

	/** Icon of the option: the highlighted one when selected. */
	public int getIconResId(boolean selected) {
		return selected ? R.drawable.pingfen_1 : R.drawable.pingfen_1_normal;
	}

	public String getPercentage() {
		return percentage;
	}

	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
