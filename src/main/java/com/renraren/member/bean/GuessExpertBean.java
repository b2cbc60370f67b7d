/*
 * Holds one expert's figures for the guess ranking as plain fields behind getters and setters. It
 * also turns the int result into two things: a label text and a drawable id for that label's
 * background. getResultStr and getResultId branch on the same two codes, so a row drawn with both
 * shows matching text and colour, and a change to one mapping needs the same change in the other.
 */
package com.renraren.member.bean;

import com.renraren.member.R;

/**
 * An expert of the guess ranking; result is the outcome of his latest guess (0 loss, 3 win, else
 * draw).
 */
public class GuessExpertBean {
	private String avatar;
	private String guess_count;
	/**
	 * Both hit-rate fields are doubles, while the counts and win figures beside them are strings,
	 * so a caller formats each kind differently before showing it.
	 */
	private double guess_hit_rate;
	private double guess_hit_rate_count;
	private String guess_win;
	private String guess_win_count;
	private String id;
	private String name;
	private int result;
	private int status;
	private String total_fund;

	/** 0 gives 负, 3 gives 胜, any other code 平 (as ExpertData.ItemData). */
	public String getResultStr() {
		// Tests 0 first, then 3. Since result is an int that reads 0 when never set, an expert
		// with no result filled in shows 负. Example: result 1 fails both tests and gives 平.
		return result == 0 ? "负" : (3 == result ? "胜" : "平");
	}

	/** Background of the result label, same mapping as getResultStr. */
	public int getResultId() {
		// Returns a resource id from the generated R class, not a colour. Result 3 picks the win
		// drawable, while 1 or -1 fall through to the flat one.
		return result == 0 ? R.drawable.rounded_corners_jingcai_experts_loss
				: 3 == result ? R.drawable.rounded_corners_jingcai_experts_win
				: R.drawable.rounded_corners_jingcai_experts_flat;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getGuess_count() {
		return guess_count;
	}

	public void setGuess_count(String guess_count) {
		this.guess_count = guess_count;
	}

	public double getGuess_hit_rate() {
		return guess_hit_rate;
	}

	public void setGuess_hit_rate(double guess_hit_rate) {
		this.guess_hit_rate = guess_hit_rate;
	}

	public double getGuess_hit_rate_count() {
		return guess_hit_rate_count;
	}

	public void setGuess_hit_rate_count(double guess_hit_rate_count) {
		this.guess_hit_rate_count = guess_hit_rate_count;
	}

	public String getGuess_win() {
		return guess_win;
	}

	public void setGuess_win(String guess_win) {
		this.guess_win = guess_win;
	}

	public String getGuess_win_count() {
		return guess_win_count;
	}

	public void setGuess_win_count(String guess_win_count) {
		this.guess_win_count = guess_win_count;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTotal_fund() {
		return total_fund;
	}

	public void setTotal_fund(String total_fund) {
		this.total_fund = total_fund;
	}
}
