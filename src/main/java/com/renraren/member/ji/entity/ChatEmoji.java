package com.renraren.member.ji.entity;

/** One entry of the emoji panel: its picture (drawable id, 0 for a blank cell) and the text it stands for. */
public class ChatEmoji {

	private final int id;
	private final String character;

	public ChatEmoji(int id, String character) {
		this.id = id;
		this.character = character;
	}

	public int getId() {
		return id;
	}

	public String getCharacter() {
		return character;
	}
}
