/*
 * Keeps the per-account audio codec rows of a database table in an in-memory list and writes every
 * change back to the table. The singleton's constructor sets the column names. initModel then
 * creates the table, whose integer columns come from the keys of AudioCodecData.intMap, and loads
 * it into mAudioCodecDatas. It seeds four codecs for account 0 when the table is empty. Each write
 * method runs under mModelSelfLock and, on success, reloads the whole cache through
 * updateCachedData, while the lookup methods scan only that cached list by AccountId and CodecId.
 */
package com.belvalix.mobile.libcommon.model.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.belvalix.mobile.libcommon.bean.AudioCodecData;
import com.belvalix.mobile.libcommon.utils.Log;

import java.util.ArrayList;

public class AudioCodecModel extends BaseConfigModel {

    private String mTableName;

    private String mColId;
    private String mIsEnable;
    private String mName;
    /**
     * Cached rows; stays null until a load gets a cursor, and each reload assigns a new list
     * instead of refilling this one.
     */
    private ArrayList<AudioCodecData> mAudioCodecDatas;
    
    private static AudioCodecModel mInstance;
    private AudioCodecModel(Context context)
    {
        mTableName = "AudioCodec";
        mColId = "rowid";//for sql command use
        mIsEnable = "IsEnable";//for sql command use
        mName = "Name";
        mAudioCodecDatas = null;
        initModel(context);
    }
    /**
     * Only the first call with a non-null context builds the instance; later contexts are ignored,
     * and a call with null before that returns null.
     */
    public synchronized static AudioCodecModel getInstance(Context context)
    {
        if(mInstance == null && context != null)
        {
            mInstance = new AudioCodecModel(context);
        }
        return mInstance;
    }
    @Override
    protected int initModel(Context context){
        super.initModel(context);

        createTable();
        // Must come after createTable, because the seeding decision reads the cache that
        // createTable has just loaded.
        insertPresetCodecs();
        return 0;
    }
    @Override
    protected int deInitModel(){
        return super.deInitModel();
    }
    
    //data service functions dealing
    public void updateCachedData(){
        updateCachedData(null);
    }
    /**
     * With a non-null data, only its set fields go to the base query as a filter, so the cache
     * then holds just the matching rows until the next full reload.
     */
    public void updateCachedData(AudioCodecData data){
        synchronized(mModelSelfLock){
            Cursor c = null;
            ArrayList<AudioCodecData> datas = new ArrayList<AudioCodecData>();
            
            //get every data in this table. must ensure data is correctly.
            if(data == null){
                c = super.getData(mTableName,"Priority", true);
            }else{
                c =  super.getData(mTableName,convertDataToCV(data),"Priority",true);
            }

            // A null cursor leaves the previous cache untouched.
            if(c == null){
                return;
            }

            if(c.moveToFirst() == false){
                c.close();
                mAudioCodecDatas = datas;
                return;
            }
            
            c.moveToFirst();
            while(c.isAfterLast() == false){
                AudioCodecData tmp = new AudioCodecData();
                
                tmp.id = c.getInt(c.getColumnIndex(mColId));
                tmp.name = c.getString(c.getColumnIndex(mName));

                // Every key the bean defines must exist as a column, which createTable ensures by
                // building the schema from the same keys.
                for (String key : tmp.intMap.keySet()) {
                     int columnIdx = c.getColumnIndex(key);
                     tmp.intMap.put(key, c.getInt(columnIdx));
                 }
                
                datas.add(tmp);
                c.moveToNext();
            }
            c.close();

            mAudioCodecDatas= datas;
        }
    }

    public int createTable(){
        synchronized(mModelSelfLock){
            Log.i("createTable");
            String command = mColId+
                    " INTEGER PRIMARY KEY, "+mName+" VARCHAR, ";
            AudioCodecData data = new AudioCodecData();
            for (String key : data.intMap.keySet()) {
                command += key+" INTEGER, ";
            }
            // Drops the trailing comma and space: with two keys A and B the text ends "A INTEGER,
            // B INTEGER, " and becomes "A INTEGER, B INTEGER".
            command  = command.substring(0,command.length()-2);
    
            int ret = super.createTable(mTableName, command);
            updateCachedData();
            return ret;
        }
    }
    public int insertData(AudioCodecData data){
        synchronized(mModelSelfLock){
            if(data == null){
                return -1;
            }
            if(super.insertData(mTableName,mColId,convertDataToCV(data)) < 0){
                return -1;
            }
            updateCachedData();
            return 0;
        }
    }
    public int clearTable(){
        synchronized(mModelSelfLock){
            //to delete all rows
            if(super.deleteData(mTableName) < 0){
                return -1;
            }
            if(mAudioCodecDatas != null){
                // Clears in place, so a list handed out earlier by getData() empties as well.
                mAudioCodecDatas.clear();
            }
            return 0;
        }
    }
    public int deleteTable(){
        synchronized(mModelSelfLock){
            //DROP must be executed succeed.
            super.deleteTable(mTableName); 
            
            // The base result is not checked, so this returns 0 whatever the DROP did.
            if(mAudioCodecDatas != null){
                mAudioCodecDatas.clear();
            }
            return 0;
        }
    }
    public int deleteData(int id){
        synchronized(mModelSelfLock){
            if(super.deleteData(mTableName, mColId, id) < 0){
                return -1;
            }
            updateCachedData();
            return 0;
        }
        
    }
    public int getDataCounts(){
        // Counts the cached rows without querying the table.
        return mAudioCodecDatas.size();
    }
    public ArrayList<AudioCodecData> getData(){
        // Hands out the cached list itself, not a copy.
        return mAudioCodecDatas;
    }
    /**
     * Returns the filtered result and then reloads the shared cache with every row; see updateCachedData.
     */
    public ArrayList<AudioCodecData> getData(AudioCodecData data){
        synchronized(mModelSelfLock){
            updateCachedData(data);
            // Holding this reference is enough, because the full reload below assigns a new list
            // rather than changing this one.
            ArrayList<AudioCodecData> filtered = mAudioCodecDatas;
            updateCachedData();
            return filtered;
        }
    }

    public int updateData(AudioCodecData data){
        synchronized(mModelSelfLock){
            if(data == null){
                return -1;
            }
            Log.i(data.id+" "+convertDataToCV(data).toString());
            // Rows are matched by data.id in the rowid column; zero rows changed counts as
            // failure.
            if(super.updateData(data.id,mTableName,  convertDataToCV(data), mColId) <= 0){
                return -1;
            }

            updateCachedData();
            return 0;
        }
        
    }

    //tool functions dealing
    private ContentValues convertDataToCV(AudioCodecData data){
        if(data == null){
            return null;
        }
        
        ContentValues cv = new ContentValues();
        
        // Null name and null map values are left out, so an update overwrites only the fields that
        // are set and a filter tests only them.
        if(data.name != null){
            cv.put(mName, data.name);
        }
        
        for (String key : data.intMap.keySet()) {
             if(data.intMap.get(key) != null){
                 cv.put(key, data.intMap.get(key));
             }
        }
        return cv;
    }
    /**
     * Linear scan of the cache on the AccountId and CodecId map values; negative ids return null
     * without scanning.
     */
    private AudioCodecData searchData(int accountid ,int codecid){
        if(accountid < 0 || codecid < 0){
            return null;
        }

        AudioCodecData item = null;
        for(int i = 0 ; i <mAudioCodecDatas.size();i++){
            item = mAudioCodecDatas.get(i);
            if(item.intMap.get("AccountId") == accountid 
                    && item.intMap.get("CodecId") == codecid){
                return item;
            }
        }
        return null;
    }
    private int insertPresetCodecs(){
        // Skips seeding when the cache holds exactly one row.
        if(getData().size() == 1){
            Log.i("Codes already loaded");
            return -1;
        }
        int[] payloads = {0,8,18,9};
        String[]codecnames = {"PCMU","PCMA","G729","G722"};
        // The body runs only when the cache is empty, once with account 0; with two or more rows
        // nothing is inserted and 0 is still returned.
        for(int i = getData().size() ; i < 1;i++){
            for(int codecid = 0 ; codecid< codecnames.length;codecid++){
                AudioCodecData data = new AudioCodecData();
                data.name = codecnames[codecid];
                data.intMap.put(mIsEnable,1);
                data.intMap.put("AccountId",i);
                data.intMap.put("CodecId",codecid);
                // Earlier codecs get higher numbers (PCMU 4, PCMA 3, G729 2, G722 1), and each
                // takes the payload at its own index, so PCMU gets 0 and G722 gets 9.
                data.intMap.put("Priority",codecnames.length - codecid);
                data.intMap.put("Payload",payloads[codecid]);
                insertData(data);
            }

        }
        return 0;
    }
    
    //get value in table and format value dealing
    public boolean isAudioCodecEnable(int accountid ,int codecid){
        AudioCodecData data = searchData(accountid, codecid);
        if(data == null){
            return false;
        }
        // A codec that is not found reads as disabled; any non-zero IsEnable counts as enabled.
        return data.intMap.get(mIsEnable) == 0 ? false : true;
    }
    public String getAudioCodecName(int accountid ,int codecid){
        AudioCodecData data = searchData(accountid, codecid);
        if(data == null){
            return null;
        }
        return data.name;
    }
    /**
     * Like getAudioCodecPayload, returns -1 when no cached row has this account and codec pair.
     */
    public int getAudioCodecPriority(int accountid ,int codecid){
        AudioCodecData data = searchData(accountid, codecid);
        if(data == null){
            return -1;
        }
        return data.intMap.get("Priority");
    }
    public int getAudioCodecPayload(int accountid ,int codecid){
        AudioCodecData data = searchData(accountid, codecid);
        if(data == null){
            return -1;
        }
        return data.intMap.get("Payload"); 
    }
    
}
