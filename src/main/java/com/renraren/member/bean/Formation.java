package com.renraren.member.bean;

/**
 * A player on the formation pitch: x and y place his icon (design pixels), the name sits under it.
 */
public class Formation {
	private String image;
	private String name;
	private String number;
	private String player_id;
	private int type;
	private int x;
	private int y;

	public int getIntX() {
		return x;
	}

	public int getIntY() {
		return y;
	}

	/**
	 * Sizes the name label: it starts at x 1 and is getNameX() * 2 + 60 wide, so it is
	 * centred under the 60 wide icon.
	 */
	public int getNameX() {
		return x;
	}

	/** Top of the name label: just under the 60 high icon. */
	public int getNameY() {
		return y + 60;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPlayer_id() {
		return player_id;
	}

	public void setPlayer_id(String player_id) {
		this.player_id = player_id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}
}
