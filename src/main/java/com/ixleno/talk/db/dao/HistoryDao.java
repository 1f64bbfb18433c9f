package com.ixleno.talk.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.ixleno.talk.network.bean.HistoryRecords;

import java.util.List;

/**
 * The translation history. HistoryDaoImpl is its implementation, kept in the sources beside the
 * committed AppDatabase_Impl.
 */
@Dao
public interface HistoryDao {

    @Insert
    void insert(HistoryRecords record);

    @Query("SELECT * FROM HistoryRecords ORDER BY timeStamp DESC")
    List<HistoryRecords> getAll();

    @Query("SELECT * FROM HistoryRecords WHERE recordID = :id")
    HistoryRecords findById(int id);

    @Delete
    void delete(HistoryRecords record);
}
