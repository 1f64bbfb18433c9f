/*
 * Supplies the concrete database behind AppDatabase. Room.databaseBuilder finds it by the _Impl
 * suffix and calls createOpenHelper and createInvalidationTracker. The open helper's delegate
 * creates, validates and drops the HistoryRecords table as SQLite creates or opens the file.
 * onOpen stores the open database and starts change tracking for that table. historyDao lazily
 * builds one shared HistoryDaoImpl.
 */
package com.ixleno.talk.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;

import com.ixleno.talk.db.dao.HistoryDao;
import com.ixleno.talk.db.dao.HistoryDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
	private volatile HistoryDao historyDao;

	@Override
	protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
		// Version 1 must match the @Database version on AppDatabase. When the file's version
		// differs, Room runs a migration or, with the destructive fallback, calls dropAllTables
		// and then createAllTables.
		final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
			@Override
			public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
				// These column types and nullability are what onValidateSchema later expects:
				// recordID is the autoincrement key, timeStamp is non-null, and model and result
				// may be null.
				_db.execSQL("CREATE TABLE IF NOT EXISTS `HistoryRecords` (`recordID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timeStamp` INTEGER NOT NULL, `model` TEXT, `result` TEXT)");
				_db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				// Stores the schema identity hash in the fixed row so that later opens can compare
				// it with the first hash passed to RoomOpenHelper below.
				_db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '99f98fe5e962617af183efd4f9842aeb')");
			}

			@Override
			public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
				_db.execSQL("DROP TABLE IF EXISTS `HistoryRecords`");
				if (mCallbacks != null) {
					for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
						mCallbacks.get(_i).onDestructiveMigration(_db);
					}
				}
			}

			@Override
			public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
				if (mCallbacks != null) {
					for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
						mCallbacks.get(_i).onCreate(_db);
					}
				}
			}

			@Override
			public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
				// Keeps the open database on RoomDatabase so later queries and transactions use
				// it, and starts change tracking before the callbacks see it.
				mDatabase = _db;
				internalInitInvalidationTracker(_db);
				if (mCallbacks != null) {
					for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
						mCallbacks.get(_i).onOpen(_db);
					}
				}
			}

			@Override
			public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
			}

			@Override
			public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
				androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
			}

			@Override
			public RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
				// Builds the expected table shape. Each Column gives a name, a type, a not-null
				// flag and a primary-key position: 1 for recordID and 0 for the rest. An on-disk
				// table with, for example, a NOT NULL model column therefore compares unequal.
				final HashMap<String, TableInfo.Column> _columnsHistoryRecords = new HashMap<String, TableInfo.Column>(4);
				_columnsHistoryRecords.put("recordID", new TableInfo.Column("recordID", "INTEGER", true, 1, null, 1));
				_columnsHistoryRecords.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, 1));
				_columnsHistoryRecords.put("model", new TableInfo.Column("model", "TEXT", false, 0, null, 1));
				_columnsHistoryRecords.put("result", new TableInfo.Column("result", "TEXT", false, 0, null, 1));
				final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryRecords = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesHistoryRecords = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoHistoryRecords = new TableInfo("HistoryRecords", _columnsHistoryRecords, _foreignKeysHistoryRecords, _indicesHistoryRecords);
				final TableInfo _existingHistoryRecords = TableInfo.read(_db, "HistoryRecords");
				// Any difference in columns, keys or indices fails validation, and Room reports
				// the expected and found shapes in this message.
				if (!_infoHistoryRecords.equals(_existingHistoryRecords)) {
					return new RoomOpenHelper.ValidationResult(false, "HistoryRecords(com.ixleno.talk.network.bean.HistoryRecords).\n"
							+ " Expected:\n" + _infoHistoryRecords + "\n"
							+ " Found:\n" + _existingHistoryRecords);
				}
				return new RoomOpenHelper.ValidationResult(true, null);
			}
		}, "99f98fe5e962617af183efd4f9842aeb", "ae1413330ddd28a67ca201d43c5d8f36");
		final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
				.name(configuration.name)
				.callback(_openCallback)
				.build();
		final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
		return _helper;
	}

	@Override
	protected InvalidationTracker createInvalidationTracker() {
		final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
		final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
		return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "HistoryRecords");
	}

	@Override
	public void clearAllTables() {
		// Throws on the main thread unless the builder allowed main-thread queries, which
		// AppDatabase.init does.
		super.assertNotMainThread();
		final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
		try {
			super.beginTransaction();
			_db.execSQL("DELETE FROM `HistoryRecords`");
			super.setTransactionSuccessful();
		} finally {
			super.endTransaction();
			// Runs after the transaction ends. A full WAL checkpoint writes pages back to the main
			// file. VACUUM then shrinks the file, but only outside an enclosing transaction,
			// because SQLite rejects VACUUM inside one.
			_db.query("PRAGMA wal_checkpoint(FULL)").close();
			if (!_db.inTransaction()) {
				_db.execSQL("VACUUM");
			}
		}
	}

	@Override
	HistoryDao historyDao() {
		// Double-checked locking: the unlocked read serves the common case, and the recheck under
		// the lock stops two threads from building two DAOs.
		if (historyDao != null) {
			return historyDao;
		} else {
			synchronized(this) {
				if(historyDao == null) {
					historyDao = new HistoryDaoImpl(this);
				}
				return historyDao;
			}
		}
	}

	@Override
	protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
		final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
		_typeConvertersMap.put(HistoryDao.class, HistoryDaoImpl.getRequiredConverters());
		return _typeConvertersMap;
	}

	@Override
	public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
		final HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>>();
		return _autoMigrationSpecsSet;
	}

	@Override
	public List<androidx.room.migration.Migration> getAutoMigrations(@NonNull Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecsMap) {
		return Arrays.asList();
	}
}
