package com.ixleno.talk.network.bean;

import androidx.room.ColumnInfo;
import androidx.room.PrimaryKey;
import androidx.room.Entity;

@Entity(tableName = "HistoryRecords")
public class HistoryRecords
{
    public HistoryRecords()
    {

    }

    //自增主键Id
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "recordID")
    public int recordID;

    //时间戳
    @ColumnInfo(name = "timeStamp")
    public long timeStamp;

    @ColumnInfo(name = "model")
    public String model;

    @ColumnInfo(name = "result")
    public String result;


    {     //默认初始化参数
        // This instance initializer runs for every new object, so timeStamp is the creation time
        // in milliseconds, and model and result start empty rather than null.
        timeStamp = System.currentTimeMillis();
        model = "";
        result = "";

    }


}
