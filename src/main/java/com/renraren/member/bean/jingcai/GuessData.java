package com.renraren.member.bean.jingcai;

import com.renraren.member.bean.GuessBean;
import java.util.List;

/** Guess module of the guess page: the guesses of the match. */
public class GuessData {
	private List<GuessBean> guess;

	public List<GuessBean> getGuess() {
		return guess;
	}

	public void setGuess(List<GuessBean> guess) {
		this.guess = guess;
	}
}
