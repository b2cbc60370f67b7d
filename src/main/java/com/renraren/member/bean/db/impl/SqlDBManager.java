/*
 * Holds the single xUtils database that every table helper shares, and runs the helpers' migration
 * hooks when the schema version changes. init creates the database once, registers one instance of
 * each helper in dbList, and passes an upgrade listener. That listener calls updateVesion on each
 * registered helper in list order. Helpers override updateVesion, and the base version does
 * nothing.
 */
package com.renraren.member.bean.db.impl;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库xUtils管理类 用于配置dbUtils
 * 
 */
public class SqlDBManager {
	private static final String TAG = "SqlDBManager";
	public static DbUtils db;
	public static Context context;
	/**
	 * Raising this number makes DbUtils.create call the upgrade listener for an existing database
	 * file.
	 */
	private static final int dbVersion = 4;
	public static List<SqlDBManager> dbList = new ArrayList<SqlDBManager>();
	/**
	 * 数据库初始化
	 * 
	 * @param ctx
	 */
	public static void init(Context ctx) {
		// Storing the application context instead of the given one keeps this static field from
		// holding a short-lived context.
		context = ctx.getApplicationContext();
		
		if (db == null) {
			String FilePath =  "TP-infomation.db";
			
			initList();
			db = DbUtils.create(context, FilePath, dbVersion, new DbUtils.DbUpgradeListener() {
				
				@Override
				public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
					// The listener can run before create returns, while the static db is still
					// unset, so it is assigned here for the helpers' updateVesion calls.
					SqlDBManager.db = db;
					if(dbList != null && dbList.size() > 0){
						for(int i=0; i<dbList.size(); i++){
							dbList.get(i).updateVesion();
						}
					}
				}
			});
			db.configAllowTransaction(true);
			db.configDebug(true);
		}
	}
	
	public static void initList(){
		dbList.clear();
		dbList.add(new SqlDBAdsListBean());
		dbList.add(new SqlDBCommunityBeanJSON());
		dbList.add(new SqlDBFootBallTeamBeanJSON());
		dbList.add(new SqlDBMenuIndexBean());
		dbList.add(new SqlDBNewsListBean());
		dbList.add(new SqlDBTeamInfo());
		dbList.add(new SqlDBTeamBeanJSON());
		dbList.add(new SqlDBTeamGameBeanJSON());		
		dbList.add(new SqlDBGameListBeanJSON());
		dbList.add(new SqlDBCommunityDataHonorBeanJSON());
		dbList.add(new SqlDBCommunityDataItemBeanJSON());
		dbList.add(new SqlDBLeagueBeanJSON());
		dbList.add(new SqlDBTeamListBeanJSON());
		dbList.add(new SqlDBAlertLiatBeanJSON());
		dbList.add(new SqlDBSelectHomeTeamLiatBeanJSON());
		dbList.add(new SqlDBKnockoutBeanJSON());
		dbList.add(new SqlDBNewGameListBean());
		dbList.add(new SqlDBChatUserInfoJSON());
		dbList.add(new SqlDBChatUserRelationJSON());
	}
	public void updateVesion(){
		
	}
	/**
	 * dropDb removes the whole database, but db keeps its reference, so a later init call skips
	 * creating a new one.
	 */
	public static void delete(){
		if (db != null) {
			try {
				db.dropDb();
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
}
