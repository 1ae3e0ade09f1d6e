/*
 * Holds the single row of audio processing settings (echo cancellation, CNG, VAD, AGC on each side
 * and the AGC target) from a database table and caches it as one AudioData. Construction runs
 * createTable, which loads the cache. If the table has no row, updateCachedData inserts a preset
 * row, and the reload inside insertData reads it back. updateData writes to the row id remembered
 * by the last load. The getters read only the cache under mModelSelfLock and return false, or an
 * AGC target of 3, when nothing is cached.
 */
package com.belvalix.mobile.libcommon.model.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.belvalix.mobile.libcommon.bean.AudioData;
import com.belvalix.mobile.libcommon.utils.Log;

public final class AudioModel extends BaseConfigModel {
    // the table's name in database
    private String mTableName;

    private String mColId;
    
    //table configs
    private AudioData mAudioData;
    /**
     * Rowid of the row last read by updateCachedData, used as the key by updateData; stays 1 until
     * a row is read.
     */
    private int mRowId = 1;

    private static AudioModel mInstance;

    private AudioModel(Context context) {
        mTableName = "Audio";
        mColId = "rowid";// for sql command use
        mAudioData = null;
        initModel(context);
    }

    public synchronized static AudioModel getInstance(Context context)
    {
        if(mInstance == null && context != null)
        {
            mInstance = new AudioModel(context);
        }
        return mInstance;
    }
    /**
     * Fixed value that is not stored in the table.
     */
    public int getFilterFactorBase(){
        return 250;
    }
    @Override
    protected int initModel(Context context){
        super.initModel(context);

        createTable();
        return 0;
    }
    @Override
    protected int deInitModel(){
        return super.deInitModel();
    }
    
    //data service functions dealing
    public void updateCachedData(){
    	AudioData data = new AudioData();
        Cursor c = null;

        // get data in this table. must ensure data is correctly.
        c = super.getData(mTableName);
        if (c == null) {
            return;
        }
        if (c.moveToFirst() == false) {
            c.close();
            mAudioData = null;
             
            // Seeding re-enters this method through insertData; if that insert fails, insertData
            // skips the reload and the cache stays null, which ends the recursion.
            insertPresetData();
            return;
        }

        // Only the first row is read; flags are stored as integers, and any value above 0 means
        // true.
        data.isEchoCancellation = c.getInt(c.getColumnIndex("IsCancellation")) > 0;
        data.isCNG = c.getInt(c.getColumnIndex("IsCNG")) > 0;
        data.isVAD = c.getInt(c.getColumnIndex("IsVAD")) > 0;
        data.isAGCSendingSide = c.getInt(c.getColumnIndex("IsAGCSendingSide")) > 0;
        data.isAGCReceivingSide = c.getInt(c.getColumnIndex("IsAGCReceivingSide")) > 0;

        data.agcTarget = c.getInt(c.getColumnIndex("AGCTarget"));
        
        mRowId = c.getInt(c.getColumnIndex(mColId));
        c.close();

        mAudioData = data;
    }

    public int createTable(){
        synchronized(mModelSelfLock){
            String sqlcommand =  mColId+" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "IsCancellation SMALLINT, " +
                    "IsCNG SMALLINT, " +
                    "IsVAD SMALLINT, " +
                    "IsAGCSendingSide SMALLINT, " +
                    "IsAGCReceivingSide SMALLINT, " +
                    "AGCTarget INTEGER ";
    
            if(super.createTable(mTableName, sqlcommand) < 0){
                return -1;
            }
            updateCachedData();
            return 0;
        }
    }
    public int insertData(AudioData data){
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
            // to delete all rows
            if(super.deleteData(mTableName) < 0){
                return -1;
            }
            // Leaves the table empty without seeding; a preset row is inserted only when a later
            // load finds no row.
            mAudioData = null;
            return 0;
        }
    }
    public int deleteTable(){
        synchronized(mModelSelfLock){
            // DROP must be executed succeed.
            super.deleteTable(mTableName);

            // The DROP result is ignored, so this returns 0 in every case.
            mAudioData = null;
            return 0;
        }
    }

    public AudioData getData(){
        // Returns the cached object itself, without taking the lock.
        return mAudioData;
    }
    
    public int updateData(AudioData data){
        synchronized(mModelSelfLock){
            if(data == null){
                return -1;
            }
            Log.i(convertDataToCV(data).toString());
            // Updates the row last loaded into the cache; if no row matches the update fails with
            // -1.
            int line = super.updateData(mRowId,mTableName,  convertDataToCV(data), mColId);
            if(line <= 0){
                return -1;
            }

            updateCachedData();
            return 0;
        }
        
    }

    // tool functions dealing
    private ContentValues convertDataToCV(AudioData data) {
        if (data == null) {
            return null;
        }

        ContentValues cv = new ContentValues();

        // Booleans are stored as 1 or 0 in the SMALLINT columns, and updateCachedData reads them
        // back with a greater-than-zero test.
        cv.put("IsCancellation", data.isEchoCancellation);
        cv.put("IsCNG", data.isCNG);
        cv.put("IsVAD", data.isVAD);
        cv.put("IsAGCSendingSide", data.isAGCSendingSide);
        cv.put("IsAGCReceivingSide", data.isAGCReceivingSide);

        cv.put("AGCTarget", data.agcTarget);
        return cv;
    }
    private int insertPresetData(){
        AudioData data = new AudioData();
        data.isEchoCancellation = false;
        data.isCNG = true;

        data.isVAD = true;
        data.isAGCSendingSide = true;
        data.isAGCReceivingSide = true;
        // Same value that getAgcTarget returns when nothing is cached.
        data.agcTarget = 3;
        insertData(data);
        return 0;
    }

    // get value in table and format value dealing
    public  boolean isEchoCancellationEnable(){
    	synchronized (mModelSelfLock){
    		if(mAudioData == null){
                return false;
            }
            return mAudioData.isEchoCancellation;
		}
    }
    public  boolean isCngEnable(){
    	synchronized (mModelSelfLock){
        	if(mAudioData == null){
                return false;
            }
            return mAudioData.isCNG;
	    }
    }
    public boolean isVadEnable(){
    	synchronized (mModelSelfLock){
        	if(mAudioData == null){
                return false;
            }
            return mAudioData.isVAD;
	    }
    }
    public  boolean isAgcSendEnable(){
    	synchronized (mModelSelfLock){
        	if(mAudioData == null){
                return false;
            }
            return mAudioData.isAGCSendingSide;
	    }
    }
    public  boolean isAgcReceivegEnable(){
    	synchronized (mModelSelfLock){
        	if(mAudioData == null){
                return false;
            }
            return mAudioData.isAGCReceivingSide;
	    }
    }
    public int getAgcTarget(){
    	synchronized (mModelSelfLock){
        	if(mAudioData == null){
                return 3;
            }
            return mAudioData.agcTarget;
	    }
    }

}
