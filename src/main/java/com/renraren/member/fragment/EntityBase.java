package com.renraren.member.fragment;

/**
 * Base of the local cache tables (bean.db): the row id, which the xUtils mapping takes as the
 * auto-increment primary key because the field is named "id".
 */
public abstract class EntityBase {

	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
