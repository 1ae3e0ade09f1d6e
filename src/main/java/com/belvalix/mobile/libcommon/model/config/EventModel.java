/*
 * Keeps the Event table of the config database and an in-memory list of its rows, so callers can
 * read alarm and motion records without querying the database. Every write (insert, update, delete
 * by id) runs under mModelSelfLock and goes through the base class. On success each write reloads
 * the whole cache with updateCachedData, so mEventDatas follows the table after the last
 * successful write. Construction creates the table and fills the cache at once, and getInstance
 * hands out one shared instance built from the first non-null context. Rows become column values
 * through convertDataToCV on the way in and become EventData again in the cursor loop on the way
 * out.
 */
package com.belvalix.mobile.libcommon.model.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.belvalix.mobile.libcommon.bean.EventData;

import java.util.ArrayList;

public class EventModel extends BaseConfigModel {

    /**
     * Data member
     */
    private static EventModel mInstance = null;

    /**
     * Both are fixed in the constructor and feed every base-class call; mColId is the primary key
     * and also the column used to match ids in updates and deletes.
     */
    private String mTableName, mColId;
    /**
     * Null until the first successful load. Each reload replaces it with a new list, while
     * deleteTable clears it in place.
     */
    private ArrayList<EventData> mEventDatas = null;

    /**
     * Constructor
     * @param context
     */
    public EventModel(Context context){
        mTableName = "Event";
        mColId = "Id";
        // initModel creates the table, and createTable then loads the cache, so the model can be
        // queried right after construction.
        initModel(context);
    }

    /**
     * Get instance
     * @param context
     * @return
     */
    public static synchronized EventModel getInstance(Context context){
        // With no instance yet, a null context returns null instead of building one; later calls
        // ignore their context and return the first instance.
        if(mInstance == null && context != null){
            mInstance = new EventModel(context);
        }

        return mInstance;
    }


    /**
     * Initialize event model
     */
    protected  int initModel(Context context){
        super.initModel(context);

        //create table
        createTable();

        return 0;
    }

    /**
     * De init Model
     * @return
     */
    protected int deInitModel(){
        return super.deInitModel();
    }

    /**
     * Update data
     * @param id
     * @param tableName
     * @param content
     * @param whereStatement
     */
    protected int updateData(int id, String tableName, ContentValues content, String whereStatement){
        return super.updateData(id, tableName, content, whereStatement);
    }
    /**
     * Create event table
     * @return int
     */
    public int createTable(){
        synchronized (mModelSelfLock){
            // Column names here must match the keys used by convertDataToCV and the cursor loop.
            // EventContent, EventAddress and DeviceNumber are read and written only through
            // EventData.stringMap.
            String createStatement = mColId + " INTEGER PRIMARY KEY AUTOINCREMENT, EventClass TINYINT, EventDate TIMESTAMP, " +
                    "EventTimeArea TINYINT, EventContent VARCHAR, EventAddress VARCHAR, EventType TINYINT, EventPriority TINYINT, DeviceNumber VARCHAR";

            if(super.createTable(mTableName, createStatement) < 0){
                return -1;
            }

            // Loads the cache as soon as the table is in place.
            updateCachedData();
            return 0;
        }
    }

    public void updateCachedData(){
        updateCachedData(null);
    }

    /**
     * Update data cache
     */
    public void updateCachedData(EventData queryObject){
        ArrayList<EventData>authDataArrayList = new ArrayList<>();
        Cursor cursor = null;
        if(queryObject == null){
            // With no filter, all rows are read ordered by EventDate, with true passed as the
            // ordering flag of the base query.
            cursor = super.getData(mTableName, "EventDate", true);
        }else{
            // The filter uses the same conversion as writes, so every numeric field goes to the
            // base query, zeros included, while only non-null string fields do.
            ContentValues contentValues = convertDataToCV(queryObject);
            cursor = super.getData(mTableName, contentValues, "EventDate", true);
        }

        //get all data
        if(cursor == null){
            // A null cursor leaves the previous cache untouched, so a failed query does not empty
            // the list.
            return;
        }
        if(!cursor.moveToFirst()){
            //no data and release cursor
            cursor.close();
            // An empty table gives an empty list, not null, so callers can tell no rows from never
            // loaded.
            mEventDatas = authDataArrayList;
            return;
        }

        //Check the content
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            EventData eventData = new EventData();
            // getColumnIndex returns -1 for a name the table lacks, so each column read here must
            // exist in the create statement.
            eventData.id = cursor.getInt(cursor.getColumnIndex(mColId));
            eventData.eventClass = cursor.getInt(cursor.getColumnIndex("EventClass"));
            eventData.eventTimeArea = cursor.getInt(cursor.getColumnIndex("EventTimeArea"));
            eventData.eventType = cursor.getInt(cursor.getColumnIndex("EventType"));
            eventData.eventPriority = cursor.getInt(cursor.getColumnIndex("EventPriority"));
            eventData.date = cursor.getLong(cursor.getColumnIndex("EventDate"));

            // Only string columns whose names are already keys in stringMap are loaded, and each
            // such key must be a column of the table.
            for(String key : eventData.stringMap.keySet()){
                int index = cursor.getColumnIndex(key);
                eventData.stringMap.put(key, cursor.getString(index));
            }

            //add to list
            authDataArrayList.add(eventData);

            //move to next
            cursor.moveToNext();
        }

        //release cursor
        cursor.close();
        // The finished list is published in one assignment, so readers see either the old list or
        // the complete new one.
        mEventDatas = authDataArrayList;
    }

    /**
     * Convert event data to content values
     * @param eventData    event data
     * @return Content values
     */
    private ContentValues convertDataToCV(EventData eventData){
        // A null input yields null, which the query path hands straight to the base getData.
        if(eventData == null){
            return null;
        }

        ContentValues contentValues = new ContentValues();

        contentValues.put("EventClass", eventData.eventClass);
        contentValues.put("EventTimeArea", eventData.eventTimeArea);
        contentValues.put("EventType", eventData.eventType);
        contentValues.put("EventPriority", eventData.eventPriority);
        contentValues.put("EventDate", eventData.date);
        //loop all string data
        for(String key : eventData.stringMap.keySet()){
            // Null strings are left out, so that column is neither written nor matched. For
            // example, {DeviceNumber: null, EventContent: "x"} contributes only EventContent among
            // the string columns.
            if(eventData.stringMap.get(key) != null){
                contentValues.put(key, eventData.stringMap.get(key));
            }
        }

        return contentValues;
    }

    /**
     * Insert data
     * @param eventData     event data
     * @return int      0--successful, -1--failed
     */
    public int insertData(EventData eventData){
        // The lock covers the insert and the reload together, so no other locked write can slip in
        // between and leave the cache behind the table.
        synchronized (mModelSelfLock){
            if(eventData == null){
                return -1;
            }

            //insert to table
            if(super.insertData(mTableName, mColId, convertDataToCV(eventData)) < 0){
                return -1;
            }

            updateCachedData();
            return 0;
        }
    }

    /**
     * Delete All Data
     * @return
     */
    public int deleteTable(){
        synchronized (mModelSelfLock){
            // The base result is ignored and 0 is always returned. Because the cache is cleared in
            // place, lists already handed out by getData become empty too.
            super.deleteTable(mTableName);
            if(mEventDatas != null){
                mEventDatas.clear();
            }

            return 0;
        }
    }

    /**
     * Delete data
     * @param id
     * @return int      0--successful, -1--failed
     */
    public int deleteData(int id){
        synchronized (mModelSelfLock){
            //delete data
            if(super.deleteData(mTableName, mColId, id) < 0){
                return -1;
            }

            // Reloads so the deleted row also leaves the cache.
            updateCachedData();
            return 0;
        }
    }
    public EventData getEventData(String deviceNumber){
        // This null check happens before the lock is taken.
        if(deviceNumber == null || mEventDatas == null){
            return null;
        }

        synchronized (mModelSelfLock){
            for(EventData entry : mEventDatas){

                if(entry == null){
                    continue;
                }

                // Returns the first cached entry whose DeviceNumber equals the argument. When a
                // device has several events, the cache order decides which one is returned.
                if(deviceNumber.equals(entry.stringMap.get("DeviceNumber"))){
                    return entry;
                }
            }
        }

        return null;
    }
    /**
     * Get event data
     * @return
     */
    public ArrayList<EventData> getData(){
        synchronized (mModelSelfLock){
            // Returns the live cached list, not a copy; it can be null before the first load.
            return mEventDatas;
        }
    }
    public ArrayList<EventData> getAlarmDataList(){
        ArrayList<EventData> arrayAlarm = new ArrayList<>();
        // Returns null, not an empty list, when the cache never loaded. The cache is read without
        // taking mModelSelfLock.
        if(mEventDatas == null)
            return null;
        for(EventData entry:mEventDatas){
            //event class 0: alarm record
            if(entry.eventClass == 0)
                arrayAlarm.add(entry);
        }
        return arrayAlarm;
    }
    public ArrayList<EventData> getMotionDataList(){
        ArrayList<EventData> arrayMotion = new ArrayList<>();
        if(mEventDatas == null)
            return null;
        for(EventData entry:mEventDatas){
            //event class 1: motion record
            if(entry.eventClass == 1)
                arrayMotion.add(entry);
        }
        return arrayMotion;
    }
    /**
     * Update event info
     * @param eventData event data
     * @return int      0--successful, -1--failed
     */
    public int updateData(EventData eventData){
        synchronized (mModelSelfLock){
            if(eventData == null){
                return -1;
            }

            //update data
            if(super.updateData(eventData.id, mTableName, convertDataToCV(eventData),
                    mColId) <= 0){
                return -1;
            }

            updateCachedData();
            return 0;
        }
    }
}
