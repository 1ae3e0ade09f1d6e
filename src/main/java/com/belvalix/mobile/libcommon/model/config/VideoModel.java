/*
 * Keeps the video settings in a one-row SQLite table named Video and mirrors that row in an
 * in-memory VideoData cache that the table-backed getters read. Creating the table loads the
 * cache, and when the table is empty that load seeds preset values through insertData, which loads
 * the cache again. Inserts and updates also reload the cache after writing. Writers and most
 * readers synchronize on mModelSelfLock; because Java monitors are reentrant, the nested
 * createTable, updateCachedData, insertData chain can take that lock twice. Several codec and
 * network getters return fixed values and never read the table.
 */
package com.belvalix.mobile.libcommon.model.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;

import com.belvalix.mobile.libcommon.bean.VideoData;
import com.belvalix.mobile.libcommon.wrapper.jni.IMAGE_QUALITY_MODE;
import com.belvalix.mobile.libcommon.wrapper.struct.H264ProfileWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.RateControlModeWrap;

public final class VideoModel extends BaseConfigModel {
    /**
     * Created on the first getInstance call that has a Context and shared afterwards.
     */
    private static VideoModel mInstance = null;
    
    private String mTableName = "Video";
    private String mColId = "rowid";
    // Cache data from db
    private VideoData mVideoData = null;

    /**
     * Devices whose Build.MODEL exactly equals one of these entries never report hardware
     * acceleration as enabled, whatever the table holds.
     */
    private String[] mUnHwAccelerationMobileModelLists = new String[] {
        "MI 2SC",
        "MI 2S",
    };
    
    private VideoModel (Context ctx) {
        initModel(ctx);
    }
    
    /**
     * Only the first call with a non-null Context builds the instance. A null Context before that
     * returns null, and later calls ignore the Context they pass.
     */
    public static synchronized VideoModel getInstance(Context ctx) {
        if (null == mInstance) {
            if (null != ctx) {
                mInstance = new VideoModel(ctx);
            }
        }
        
        return mInstance;
    }
    
    @Override
    protected int initModel(Context ctx) {
        // Base setup must run before createTable, which uses the base table helpers and fills the
        // cache.
        super.initModel(ctx);
        
        createTable();
        
        return 0;
    }
    
    @Override
    protected int deInitModel() {
        return super.deInitModel();
    }

    /**
     * Builds a fresh VideoData from the first row only and swaps it in at the end. A null cursor
     * therefore leaves the previous cache in place.
     */
    public void updateCachedData() {
        Cursor cursor = null;
        VideoData data = new VideoData();

        cursor = super.getData(mTableName);
        if (null == cursor) {
            return;
        }        
        
        // For an empty table, insertPresetData calls insertData, which runs this method again and
        // now finds the new row. If that insert fails, the cache stays as it was.
        if (! cursor.moveToFirst()) {
            // No data in db, insert preset data to db
            cursor.close();
            insertPresetData();
            return;
        }
        
        // A flag column counts as true only when its stored value is above zero, which matches the
        // 1/0 values that ContentValues booleans become in SQLite.
        data.isHwAcceleration = 
            0 < cursor.getInt(cursor.getColumnIndex("IsHwAcceleration"));
        data.isIpDirectVideoPreview = 
            0 < cursor.getInt(cursor.getColumnIndex("IsIpDirectVideoPreview"));
        data.ipDirectVideoResolution = 
            cursor.getString(cursor.getColumnIndex("IpDirectResolution"));
        data.rtspCaching = 
            cursor.getInt(cursor.getColumnIndex("RtspCaching"));
        data.isNACK =
            0 < cursor.getInt(cursor.getColumnIndex("IsNACK"));
        data.isTmmbr = 
            0 < cursor.getInt(cursor.getColumnIndex("IsTmmbr"));        
        data.isColorEnhancement = 
            0 < cursor.getInt(cursor.getColumnIndex("IsColorEnhancement"));        
        data.imageQuality = 
            cursor.getInt(cursor.getColumnIndex("ImageQuality"));        
        data.isShowRate = 
            0 < cursor.getInt(cursor.getColumnIndex("IsShowRate"));        
        cursor.close();       
        
        mVideoData = data;
    }
    
    public int createTable() {
        synchronized(mModelSelfLock) {
            // Column definitions only; the base createTable receives them together with
            // mTableName.
            String sql = 
                mColId + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "IsHwAcceleration" + " SMALLINT, " + // 1:true; 0 or not existed:false
                "IsIpDirectVideoPreview" + " SMALLINT, " + // 1:true; 0 or not existed:false
                "IpDirectResolution" + " VARCHAR, " +
                "RtspCaching" + " SMALLINT, " +
                "IsNACK" + " SMALLINT, " + // 1:true; 0 or not existed:false
                "IsTmmbr" + " SMALLINT, " + // 1:true; 0 or not existed:false
                "IsColorEnhancement" + " SMALLINT, " + // 1:true; 0 or not existed:false
                "ImageQuality" + " INTEGER, " +
                "IsShowRate" + " SMALLINT" + // 1:true; 0 or not existed:false
                " ";
                
            // A negative result from the base class means failure, and in that case the cache is
            // not loaded.
            if (0 > super.createTable(mTableName, sql)) {
                return -1;
            }
            
            // Loading right after creation seeds the preset row on a fresh table, so the cache is
            // filled before initModel returns.
            updateCachedData();
            
            return 0;
        }
    }  
    
    public int insertData(VideoData data) {
        synchronized(mModelSelfLock) {
            if (null == data) {
                return -1;
            }
            
            // On success the cache is reloaded from the table rather than set from the argument.
            if (0 > super.insertData(mTableName, mColId, convertDataToCV(data))) {
                return -1;
            }
            updateCachedData();
            
            return 0;
        }
    }
    
    public int clearTable() {
        synchronized(mModelSelfLock) {
            
            if (0 > super.deleteData(mTableName)) {
                return -1;
            }
            // With the cache gone, the table-backed getters return their defaults until
            // updateCachedData runs again, and that run reseeds the presets because the table is
            // now empty.
            mVideoData = null;
            
            return 0;
        }
    }
    
    public int deleteTable() {
        synchronized(mModelSelfLock) {
            // The base result is ignored, so this always returns 0.
            super.deleteTable(mTableName);
            mVideoData = null;
            
            return 0;
        }
    }
    
    /**
     * Returns the cached object itself without taking the lock. It is null before the first load
     * and after clearTable or deleteTable.
     */
    public VideoData getData() {
        return mVideoData;
    }    
    
    public int updateData(VideoData newData) {
        synchronized(mModelSelfLock) {
            if (null == newData) {
                return -1;
            }
            
            // A result of zero counts as failure just like a negative one, so an update that
            // changes no row returns -1 and keeps the old cache.
            if (0 >= super.updateData(
                            1,
                            mTableName,
                            convertDataToCV(newData),
                            mColId)) {
                return -1;
            }
            
            updateCachedData();
            
            return 0;
        }
    }
    
    /**
     * Maps each VideoData field to its column name, the same names that updateCachedData reads
     * back.
     */
    private ContentValues convertDataToCV(VideoData newData) {
        ContentValues cV = null;
        
        if (null == newData) {
            return null;
        }       
        
        cV = new ContentValues();
        cV.put("IsHwAcceleration", newData.isHwAcceleration);
        cV.put("IsIpDirectVideoPreview", newData.isIpDirectVideoPreview);
        cV.put("IpDirectResolution", newData.ipDirectVideoResolution);
        cV.put("RtspCaching", newData.rtspCaching);
        cV.put("IsNACK", newData.isNACK);
        cV.put("IsTmmbr", newData.isTmmbr);
        cV.put("IsColorEnhancement", newData.isColorEnhancement);
        cV.put("ImageQuality", newData.imageQuality);
        cV.put("IsShowRate", newData.isShowRate);
        
        return cV;
    }

    /**
     * Supplies the settings for a new table: for example, 720P direct preview, RTSP caching of
     * 1000 and high image quality.
     */
    private int insertPresetData() {
        VideoData data = new VideoData();

        data.isHwAcceleration = true;
        data.isIpDirectVideoPreview = true;
        data.ipDirectVideoResolution = "720P";
        data.rtspCaching = 1000;
        data.isNACK = false;
        data.isTmmbr = true;
        data.isColorEnhancement = true;
        data.isShowRate = false;
        data.imageQuality =
            IMAGE_QUALITY_MODE.IMAGE_QUALITY_MODE_HIGH;
        
        insertData(data);
        
        return 0;
    }

    public boolean isHwAccelerationEnable() {
        synchronized(mModelSelfLock) {
            // The model list is checked before the stored flag. On a device reporting "MI 2S",
            // this returns false even when IsHwAcceleration is 1.
            for (int i = 0; i < mUnHwAccelerationMobileModelLists.length; i++) {
                if (mUnHwAccelerationMobileModelLists[i].equals(Build.MODEL)) {
                    return false;
                }
            }

            if (null == mVideoData) {
                return false;
            }

            return mVideoData.isHwAcceleration;
        }
    }
    
    /**
     * Changes only the cached copy; nothing is written to the table, so the next updateCachedData
     * restores the stored value. Returns false when there is no cache, otherwise the new value.
     */
    public boolean setIsHwAcceleration(boolean isHwAcceleration) {
        synchronized(mModelSelfLock) {
            if (null == mVideoData) {
                return false;
            }

            mVideoData.isHwAcceleration = isHwAcceleration;
            return mVideoData.isHwAcceleration;
        }
    }

    public boolean isHwEncEnable() {
    	return false;
    }
    
    public boolean isHwDecEnable() {
    	return false;
    }
    
    public boolean isIpDirectPreviewEnable() {
        synchronized(mModelSelfLock) {        
            if (null == mVideoData) {
                return false;
            }
            
            return mVideoData.isIpDirectVideoPreview;
        }
    }

    public String getIpDirectVideoResolution() {
        synchronized(mModelSelfLock) {
            if (null == mVideoData) {
                return null;
            }

            return mVideoData.ipDirectVideoResolution;
        }
    }

    public int getRtspCaching() {
        synchronized(mModelSelfLock) {
            if (null == mVideoData) {
                // 1000 matches the value that insertPresetData stores.
                return 1000;
            }

            return mVideoData.rtspCaching;
        }
    }
    
    public boolean isColorEnhanceEnable() {
        synchronized(mModelSelfLock) {
            if (null == mVideoData) {
                return false;
            }
            
            return mVideoData.isColorEnhancement;
        }
    }
    
    public boolean isShowRateEnable() {
        synchronized(mModelSelfLock) {
            if (null == mVideoData) {
                return false;
            }
            
            return mVideoData.isShowRate;
        }
    }

    public int getImageQuality() {
        synchronized(mModelSelfLock) {
            if (null == mVideoData) {
                // Without a cache, the quality is reported as 0.
                return 0;
            }
            
            return mVideoData.imageQuality;
        }
    }

    /**
     * This getter and the codec and network getters after it return constants that no column of
     * the table changes.
     */
    public int getH264Profile() {
    	return H264ProfileWrap.BASE_PROFILE;
    }

    public int getRateControlMode() {
        return RateControlModeWrap.RATE_CRF;
    }

    public int getFramerate() {
        return 30;
    }

    public int getH264Level() {
        return 8;
    }

    public int getMtu() {
        return 1400;
    }

    public int getIdr() {
        return 5;
    }

    public boolean isNackEnable() {
        synchronized(mModelSelfLock) {
            return true;
        }
    }
    
    public boolean isTmmbrEnable() {
        synchronized(mModelSelfLock) {
            // Like the other table-backed getters, this returns false until the cache is loaded.
            if (null == mVideoData) {
                return false;
            }
            
            return mVideoData.isTmmbr;
        }
    }
}
