/*
 * Holds one Room database over the HistoryRecords table and hands out its DAO through static
 * calls. init must run before getHistoryDao, because instance stays null until then.
 */
package com.ixleno.talk.db;

import android.app.Application;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.ixleno.talk.db.dao.HistoryDao;
import com.ixleno.talk.network.bean.HistoryRecords;

@Database(entities = {HistoryRecords.class}, version = 1, exportSchema = false)

public abstract class AppDatabase extends RoomDatabase {

	/**
	 * 单例实例
	 */
	private static AppDatabase instance;

	/**
	 * 初始化数据库
	 */
	public static void init(Application application) {
		synchronized (AppDatabase.class) {
			// Allows queries on the main thread. On a version change with no migration, Room drops
			// and recreates the tables, so stored records are lost. Calling init again replaces
			// the instance with a newly built one.
			instance = Room.databaseBuilder(application, AppDatabase.class, "SpeakEnglish.db")
					.allowMainThreadQueries()
					.fallbackToDestructiveMigration()
					.build();
		}
	}

	public static HistoryDao getHistoryDao() {
		return instance.historyDao();
	}

	abstract HistoryDao historyDao();
}
