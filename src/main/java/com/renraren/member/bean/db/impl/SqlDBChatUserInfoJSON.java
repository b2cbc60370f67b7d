/*
 * Stores one ChatUserInfoJSON row per user_id, holding a display name and an avatar, and reads
 * them back. Save removes the user's row first, so repeated saves replace the entry rather than
 * duplicate it. Lookups take the first matching row. Every database step locks on TAG, and Java
 * monitors are reentrant, so Save can call Delete, which calls delete, while already holding the
 * lock.
 */
package com.renraren.member.bean.db.impl;

import com.hyphenate.easeui.domain.EaseUserBean;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.util.LogUtils;
import com.renraren.member.bean.db.ChatUserInfoJSON;

import java.util.List;

public class SqlDBChatUserInfoJSON extends SqlDBManager {
	private static String TAG = "SqlDBChatUserInfoJSON";

	/**
	 * Replaces the stored name and avatar of the given user.
	 */
    public static void Save(String name, String avatar, String user_id) {
        synchronized (TAG) {
            try {
                // This runs while the TAG lock is held, so no other call of this class can read
                // between the delete and the save.
                Delete(user_id);
                ChatUserInfoJSON temp = new ChatUserInfoJSON(user_id, name, avatar);
                db.save(temp);
                findItemName(user_id);
            } catch (Exception ex) {
                LogUtils.e(TAG, ex);
            }
        }
    }

    public static void Delete(String user_id) {
        synchronized (TAG) {
            try {
                delete(user_id);
            } catch (Exception ex) {
                LogUtils.e(TAG, ex);
            }
        }
    }

    public static EaseUserBean findItemName(String user_id) {
        EaseUserBean name = new EaseUserBean();
        name.setName(user_id);
        name.setAvatar("");
        synchronized (TAG) {
            try {
                List<ChatUserInfoJSON> list = db
                        .findAll(Selector.from(ChatUserInfoJSON.class).where("user_id", "=", user_id));
                // An empty result makes get(0) throw. The catch then returns null instead of a
                // bean holding the user_id default, so callers must handle null for unknown users.
                name.setName(list.get(0).getName());
                name.setAvatar(list.get(0).getAvatar());

            } catch (Exception e) {
                try {
                    e.printStackTrace();
                    name = null;
                } catch (Exception ex) {
                    LogUtils.e(TAG, ex);
                }
            }
            return name;
        }
    }

    public static String findItemAvatar(String user_id) {

        String avatar = null;
        synchronized (TAG) {
            try {

                List<ChatUserInfoJSON> list = db
                        .findAll(Selector.from(ChatUserInfoJSON.class).where("user_id", "=", user_id));
                // The result is null when no row matches or the query fails, since get(0) throws
                // on an empty list.
                avatar = list.get(0).getAvatar();

            } catch (Exception e) {
                try {
                    e.printStackTrace();
                    avatar = null;
                } catch (Exception ex) {
                    LogUtils.e(TAG, ex);
                }
            }
            return avatar;
        }
    }

    /**
     * Returns every stored user row, or null when the query throws.
     */
    public static List<ChatUserInfoJSON> findAll() {
        List<ChatUserInfoJSON> list = null;
        synchronized (TAG) {
            try {
                list = db.findAll(Selector.from(ChatUserInfoJSON.class));
            } catch (Exception ex) {
                LogUtils.e(TAG, ex);
            }
        }
        return list;
    }

    public static void delete(String user_id) {
        synchronized (TAG) {
            try {
                // Removes all rows for the user_id. Delete wraps this same call.
                db.delete(ChatUserInfoJSON.class, WhereBuilder.b("user_id", "=", user_id));
            } catch (Exception ex) {
                LogUtils.e(TAG, ex);
            }
        }
    }

}
