/*
 * Two static helpers that take the TAG lock. findItemnNumber queries ChatUserInfoJSON, not
 * ChatUserRelationJSON, and copies the first match into a local bean.
 */
package com.renraren.member.bean.db.impl;

import com.hyphenate.easeui.domain.EaseUserBean;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.util.LogUtils;
import com.renraren.member.bean.db.ChatUserInfoJSON;

import java.util.List;

public class SqlDBChatUserRelationJSON extends SqlDBManager {
	private static String TAG = "SqlDBChatUserRelationJSON";

	// Stores nothing.
	public static void Save(String create_time, String chat_id, int number) {
		synchronized (TAG) {
		}
	}
	

	
	public static int findItemnNumber(String user_id) {

		EaseUserBean name = new EaseUserBean();
		name.setName(user_id);
		name.setAvatar("");
		synchronized (TAG) {
			try {
			
				List<ChatUserInfoJSON> list = db
						.findAll(Selector.from(ChatUserInfoJSON.class).where("user_id", "=",
								 user_id));
                name.setName(list.get(0).getName());
                name.setAvatar(list.get(0).getAvatar());

			} catch (Exception e) {
				try {
					e.printStackTrace();
				} catch (Exception ex) {
					LogUtils.e(TAG, ex);
				}
			}
			// Returns 0 in every case, whether the query finds a row, finds none or throws.
			return 0;
		}
	}

}
