/*
 * Implements HistoryDao over the RoomDatabase it is given. insert and delete run prepared
 * statements from two adapters inside a write transaction. Both reads share one private query
 * method, which maps each cursor row into a new HistoryRecords. Every read acquires its own
 * RoomSQLiteQuery, and query releases it together with the cursor in its finally block.
 */
package com.ixleno.talk.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixleno.talk.network.bean.HistoryRecords;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * HistoryDao in the form Room's compiler writes for it, under the name the committed
 * AppDatabase_Impl uses. The build runs no annotation processor, so this file and
 * AppDatabase_Impl are the whole generated layer.
 */
public final class HistoryDaoImpl implements HistoryDao {
	private final RoomDatabase __db;

	/**
	 * Built once in the constructor and reused; the adapter compiles the statement from
	 * createQuery and rebinds it for each entity.
	 */
	private final EntityInsertionAdapter<HistoryRecords> __insertionAdapterOfHistoryRecords;

	private final EntityDeletionOrUpdateAdapter<HistoryRecords> __deletionAdapterOfHistoryRecords;

	public HistoryDaoImpl(@NonNull final RoomDatabase __db) {
		this.__db = __db;
		this.__insertionAdapterOfHistoryRecords = new EntityInsertionAdapter<HistoryRecords>(__db) {
			@Override
			@NonNull
			protected String createQuery() {
				// nullif(?, 0) sends a recordID of 0 as NULL rather than as the number 0. With OR
				// ABORT, a clash with an existing key makes the insert fail instead of replacing
				// the row.
				return "INSERT OR ABORT INTO `HistoryRecords` (`recordID`,`timeStamp`,`model`,`result`) VALUES (nullif(?, 0),?,?,?)";
			}

			@Override
			protected void bind(@NonNull final SupportSQLiteStatement statement, final HistoryRecords entity) {
				// Bind indexes follow the column list of the query: 1 recordID, 2 timeStamp, 3
				// model, 4 result.
				statement.bindLong(1, entity.recordID);
				statement.bindLong(2, entity.timeStamp);
				bindText(statement, 3, entity.model);
				bindText(statement, 4, entity.result);
			}
		};
		this.__deletionAdapterOfHistoryRecords = new EntityDeletionOrUpdateAdapter<HistoryRecords>(__db) {
			@Override
			@NonNull
			protected String createQuery() {
				// Rows are matched by recordID alone, so only the entity's id matters. An id that
				// matches no row deletes nothing.
				return "DELETE FROM `HistoryRecords` WHERE `recordID` = ?";
			}

			@Override
			protected void bind(@NonNull final SupportSQLiteStatement statement, final HistoryRecords entity) {
				statement.bindLong(1, entity.recordID);
			}
		};
	}

	/**
	 * The framework's bindString does not accept null, so a null model or result is bound as SQL
	 * NULL instead.
	 */
	private static void bindText(SupportSQLiteStatement statement, int index, String value) {
		if (value == null) {
			statement.bindNull(index);
		} else {
			statement.bindString(index, value);
		}
	}

	@Override
	public void insert(final HistoryRecords record) {
		__db.assertNotSuspendingTransaction();
		// If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
		// rolls the write back.
		__db.beginTransaction();
		try {
			__insertionAdapterOfHistoryRecords.insert(record);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public void delete(final HistoryRecords record) {
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			// handle binds the entity's recordID and runs the DELETE for it.
			__deletionAdapterOfHistoryRecords.handle(record);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public List<HistoryRecords> getAll() {
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM HistoryRecords ORDER BY timeStamp DESC", 0);
		return query(_statement);
	}

	@Override
	public HistoryRecords findById(final int id) {
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM HistoryRecords WHERE recordID = ?", 1);
		_statement.bindLong(1, id);
		final List<HistoryRecords> _result = query(_statement);
		// Only the first row is used. An id with no matching row returns null.
		return _result.isEmpty() ? null : _result.get(0);
	}

	private List<HistoryRecords> query(final RoomSQLiteQuery _statement) {
		__db.assertNotSuspendingTransaction();
		// false tells DBUtil not to copy the cursor into memory first, and no cancellation signal
		// is passed.
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			// Column indexes are resolved by name once, before the loop. A result that lacks one
			// of these columns throws here instead of mapping the wrong column.
			final int _cursorIndexOfRecordID = CursorUtil.getColumnIndexOrThrow(_cursor, "recordID");
			final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
			final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
			final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
			final List<HistoryRecords> _result = new ArrayList<HistoryRecords>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				final HistoryRecords _item = new HistoryRecords();
				_item.recordID = _cursor.getInt(_cursorIndexOfRecordID);
				_item.timeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
				// Text columns are null-checked, so a SQL NULL stays null in the entity.
				_item.model = _cursor.isNull(_cursorIndexOfModel) ? null : _cursor.getString(_cursorIndexOfModel);
				_item.result = _cursor.isNull(_cursorIndexOfResult) ? null : _cursor.getString(_cursorIndexOfResult);
				_result.add(_item);
			}
			return _result;
		} finally {
			// The cursor is closed and the statement returned to Room's pool even when mapping
			// throws; _statement must not be used after release.
			_cursor.close();
			_statement.release();
		}
	}

	@NonNull
	public static List<Class<?>> getRequiredConverters() {
		// HistoryRecords needs no TypeConverter, so the list is empty.
		return Collections.emptyList();
	}
}
