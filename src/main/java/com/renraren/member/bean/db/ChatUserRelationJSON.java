/*
 * Database row mapped by xUtils annotations to table ChatUserRelationJSON, holding a chat id, a
 * creation time and a count, with no accessors of its own.
 */
package com.renraren.member.bean.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.renraren.member.fragment.EntityBase;

@Table(name = "ChatUserRelationJSON")
public class ChatUserRelationJSON extends EntityBase {

	@Column(column = "chat_id")
	private String chat_id;

	@Column(column = "create_time")
	private String create_time;

	/**
	 * The Java field is named number but is stored in column to_number, so queries must use the
	 * column name.
	 */
	@Column(column = "to_number")
	private int number;
}
