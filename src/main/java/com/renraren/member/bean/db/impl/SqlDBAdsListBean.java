/*
 * Static helpers that keep AdsListBean rows in the db inherited from SqlDBManager, filtered by
 * parentModule and leagueId. Each call locks on TAG, so the delete-then-save sequence never
 * interleaves with another call of this class. Nested calls, such as saveAndDelete calling delete,
 * re-enter the same monitor. Exceptions are logged and swallowed, which leaves null results or
 * partial changes.
 */
package com.renraren.member.bean.db.impl;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.util.LogUtils;
import com.renraren.member.bean.AdsListBean;

import java.util.List;

public class SqlDBAdsListBean extends SqlDBManager{
	/**
	 * This string is also the lock object: every method synchronizes on whatever TAG refers to, so
	 * it must stay unchanged.
	 */
	private static String TAG = "SqlDBAdsListBean";

	/**
	 * Replaces the ads stored for the given module and league with the given list.
	 */
	public static void saveAndDelete(List<AdsListBean> list,String parentModule,String leagueId) {
		synchronized (TAG) {
			try {
				 // Only the rows for this module and league are removed, so ads of other leagues
				 // remain. If saveAll then throws, the delete is not undone.
				 delete(parentModule,leagueId);
				 db.saveAll(list);
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}
	}

	/**
	 * Returns all stored ads.
	 */
	public static List<AdsListBean> findAll() {
		List<AdsListBean> list = null;
		synchronized (TAG) {
			try {
				list = db.findAll(Selector.from(AdsListBean.class));
			} catch (Exception ex) {
				LogUtils.e(TAG, ex);
			}
		}
		return list;
	}
	
	@Override
	public void updateVesion() {

		try {
			
			// Reads every ad and then drops the table without saving the ads back, so all stored
			// ads are discarded.
			db.findAll(AdsListBean.class);
			db.dropTable(AdsListBean.class);
		} catch (Exception ex) {
			LogUtils.e(TAG, ex);
		}

	}

    public static void delete(String parentModule,String leagueId) {
        synchronized (TAG) {
            try {
                db.delete(AdsListBean.class, WhereBuilder.b("parentModule", "=", parentModule).and("leagueId", "=", leagueId));
            } catch (Exception ex) {
                LogUtils.e(TAG, ex);
            }
        }
    }

    public static List<AdsListBean> findAll(String parentModule,String leagueId) {
        List<AdsListBean> list = null;
        synchronized (TAG) {
            try {
                list = db.findAll(Selector.from(AdsListBean.class).where("parentModule", "=", parentModule)
                        .and("leagueId", "=", leagueId));
            } catch (Exception ex) {
                LogUtils.e(TAG, ex);
            }
        }
        return list;
    }
	
}
