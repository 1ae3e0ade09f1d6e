/*
 * Stores messages in the Message table and keeps an in-memory list that groups them by their
 * Number column, each group carrying the DeviceData that DeviceModel returns for that number. The
 * constructor creates the table and then builds the cache, so the list is ready when getInstance
 * first returns. Each successful insert, update or delete by number triggers a full rebuild
 * through getAllMessagsDataGroupByNumberOrderByDate, which lists the numbers, queries each
 * number's rows and converts them with convertToMessageData. Rows map to objects by column name:
 * convertDataToCV writes stringMap entries as columns, and convertToMessageData reads back id,
 * type, Date, Status and only those string columns already named by stringMap keys.
 */
package com.belvalix.mobile.libcommon.model.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.belvalix.mobile.libcommon.bean.DeviceData;
import com.belvalix.mobile.libcommon.bean.MessageData;
import com.belvalix.mobile.libcommon.bean.MessagesData;
import com.belvalix.mobile.libcommon.defined.MessageDefined;
import com.belvalix.mobile.libcommon.utils.SystemTools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class MessageModel extends BaseConfigModel {
    private String mTableName = "Message";
    private String mColId = "Id";
    private static MessageModel mInstance = null;
    private DeviceModel mDeviceModel = null;
    /**
     * Cache of one MessagesData per number that has at least one message; null until the first
     * completed rebuild. Rebuilds assign a new list, while deleteTable and getAllDataByDevice
     * change the current one in place.
     */
    private LinkedList<MessagesData> mAllMessagsData = null;

    private MessageModel(Context context) {
        initModel(context);
    }

    /**
     * Returns null while no instance exists and context is null; once created, later contexts are
     * ignored and the same instance is returned.
     */
    synchronized public static MessageModel getInstance(Context context) {
        if (mInstance == null && context != null) {
            mInstance = new MessageModel(context);
        }

        return mInstance;
    }

    @Override
    protected int initModel(Context context) {
        // DeviceModel is set before the cache build because the rebuild returns without touching
        // the cache when mDeviceModel is null, and createTable runs first so the queries have a
        // table.
        super.initModel(context);
        mDeviceModel = DeviceModel.getInstance(context);
        createTable();
        updateCachedData();
        return 0;
    }

    @Override
    protected int deInitModel() {
        mDeviceModel = null;
        return super.deInitModel();
    }

    /**
     * Rebuilds the entire cache from the table; methods that change rows call this afterwards so
     * getData reflects the change.
     */
    public void updateCachedData() {
        updateCachedData(null);
    }

    public void updateCachedData(MessagesData updateMessagData) {
        getAllMessagsDataGroupByNumberOrderByDate();
    }

    public List<String> getAllNumbers() {

        List<String> stringNumbers = new LinkedList<>();

        // A null cursor makes this method return null, which the rebuild treats as a signal to
        // leave the cache as it is.
        Cursor cursor = super.getData("Number", "Number", "Date", mTableName);
        if (cursor == null) {
            return null;
        }

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            int index = cursor.getColumnIndex("Number");
            if (index != -1) {
                String stringNumber = cursor.getString(index);
                // Null or empty numbers are dropped, so every returned entry can be used as a
                // filter in getMessagesCursorByNumber.
                if (stringNumber != null && !stringNumber.isEmpty()) {
                    stringNumbers.add(stringNumber);
                }
            }

            cursor.moveToNext();
        }

        cursor.close();
        return stringNumbers;

    }

    /**
     * Three outcomes: a missing DeviceModel or a null number list leaves mAllMessagsData
     * unchanged; an empty number list sets it to an empty list; otherwise it becomes one entry per
     * number whose query returned rows. For numbers A and B where only A has rows, the result is a
     * one-element list for A.
     */
    public void getAllMessagsDataGroupByNumberOrderByDate() {

        if (mDeviceModel == null) {
            return;
        }
        LinkedList<MessagesData> messagesDataList = new LinkedList<>();

        List<String> stringNumbers = getAllNumbers();
        if (stringNumbers == null) {
            return;
        }

        if (stringNumbers.size() == 0) {
            mAllMessagsData = messagesDataList;
            return;
        }

        for (String stringNumber : stringNumbers) {
            if (stringNumber == null || stringNumber.isEmpty()) {
                continue;
            }

            // A failed query skips only this number; the remaining numbers are still collected.
            Cursor cursor = getMessagesCursorByNumber(stringNumber);
            if (cursor == null) {
                continue;
            }

            MessagesData messagesData = convertToMessageData(cursor);
            cursor.close();

            // convertToMessageData returns null for an empty cursor, so numbers with no rows are
            // left out of the cache.
            if (messagesData != null && messagesData.messageDatas.size() > 0) {
                //check device
                {
                    // The looked-up device is attached as returned, so a group may carry a null
                    // deviceData when DeviceModel has none for the number.
                    DeviceData deviceData = mDeviceModel.getDeviceData(stringNumber);

                    messagesData.deviceData = deviceData;

                }
                messagesDataList.add(messagesData);
            }

        }

        mAllMessagsData = messagesDataList;
    }

    /**
     * Builds one MessageData per row in cursor order and returns null for a null or empty cursor;
     * it does not close the cursor, which stays the caller's job.
     */
    private MessagesData convertToMessageData(Cursor cursor) {
        MessagesData messagesData = new MessagesData();
        if (cursor == null) {
            return null;
        }

        if (cursor != null && cursor.getCount() == 0) {
            return null;
        }

        cursor.moveToFirst();

        while (cursor.isAfterLast() == false) {

            MessageData messageData = new MessageData();
            // Each column is read only when the cursor has it, so a missing column leaves that
            // MessageData field at its initial value.
            int index = cursor.getColumnIndex(this.mColId);
            if (index != -1) {
                messageData.id = cursor.getInt(index);
            }

            index = cursor.getColumnIndex("type");
            if (index != -1) {
                messageData.type = cursor.getInt(index);
            }

            index = cursor.getColumnIndex("Date");
            if (index != -1) {
                messageData.date = cursor.getLong(index);
            }

            index = cursor.getColumnIndex("Status");
            if (index != -1) {
                messageData.status = cursor.getInt(index);
            }

            //others
            Set<String> set = messageData.stringMap.keySet();

            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                index = cursor.getColumnIndex(key);
                if (index != -1) {
                    messageData.stringMap.put(key, cursor.getString(index));
                }
            }

            // received and still unread
            if (messageData.type == MessageDefined.MESSAGE_TYPE_IN) {
                if (messageData.status == MessageDefined.MESSAGE_STATUS_UNREAD) {
                    messagesData.unReadMessageDatas.add(messageData);
                }

            }

            messagesData.messageDatas.add(messageData);

            cursor.moveToNext();
        }

        return messagesData;
    }

    /**
     * Reads from the table, not the cache, and returns null both when the query fails and when the
     * number has no rows.
     */
    public MessagesData getMessagesDataByNumber(String stringNumber) {
        //message list for one number
        Cursor cursor = getMessagesCursorByNumber(stringNumber);
        if (cursor == null) {
            return null;
        }


        MessagesData messagesData = convertToMessageData(cursor);
        cursor.close();
        return messagesData;

    }

    /**
     * Filters on Number equal to the argument and sorts on Date through the base query; the caller
     * must close the returned cursor.
     */
    public Cursor getMessagesCursorByNumber(String stringNumber) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Number", stringNumber);
        Cursor cursor = super.getData(mTableName, contentValues, "Date", true);
        return cursor;

    }

    /**
     * Id is the autoincrement key used by updateData; Number, Content, Addr and Port are filled
     * from stringMap by convertDataToCV, so those keys must match these column names exactly.
     */
    public int createTable() {
        synchronized (mModelSelfLock) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(mColId);
            stringBuilder.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
            stringBuilder.append("Status TINYINT, ");
            stringBuilder.append("Number VARCHAR, ");
            stringBuilder.append("Content VARCHAR,");
            stringBuilder.append("Date").append(" TIMESTAMP, ");
            stringBuilder.append("type").append(" TINYINT, ");
            stringBuilder.append("Addr VARCHAR, ");
            stringBuilder.append("Port VARCHAR ");

            String stringArgs = stringBuilder.toString();
            int result = super.createTable(mTableName, stringArgs);
            if (result < 0) {
                return -1;
            }

            return 0;
        }

    }

    /**
     * Returns -1 for a null message or a failed insert without touching the cache; on success the
     * full rebuild runs while the lock is held.
     */
    public int insertData(MessageData messageData) {
        synchronized (mModelSelfLock) {
            if (messageData == null) {
                return -1;
            }
            // The id field is not among the values, so the table assigns the new row's Id.
            ContentValues contentValues = convertDataToCV(messageData);
            int result = super.insertData(mTableName, mColId, contentValues);
            if (result < 0) {
                return -1;
            }

            updateCachedData();

            return 0;
        }

    }

    /**
     * Returns the cached list itself; after the next rebuild a held reference no longer follows
     * the table, though deleteTable empties it in place.
     */
    public LinkedList<MessagesData> getData() {
        return mAllMessagsData;
    }

    /**
     * Matches each group's first-message Number against each device's Number and sets deviceData
     * on the cached objects. A null or empty device list clears deviceData on every group with a
     * number; unmatched groups keep their previous device; among devices sharing a number the last
     * wins. Groups A and B with devices [A1, C] give A the device A1 and leave B unchanged.
     */
    public LinkedList<MessagesData> getAllDataByDevice(ArrayList<DeviceData> deviceDataList) {
        if (mAllMessagsData == null) {
            return null;
        }

        for (int i = 0; i < mAllMessagsData.size(); i++) {
            LinkedList<MessageData> messageDataList = mAllMessagsData.get(i).messageDatas;

            if (messageDataList == null || messageDataList.size() <= 0) {
                continue;
            }

            String messageNumber = messageDataList.get(0).stringMap.get("Number");

            if (SystemTools.isEmpty(messageNumber)) {
                continue;
            }

            if (deviceDataList == null || deviceDataList.size() <= 0) {
                mAllMessagsData.get(i).deviceData = null;
                continue;
            }

            for (int j = 0; j < deviceDataList.size(); j++) {
                DeviceData deviceData = deviceDataList.get(j);
                if (deviceData == null) {
                    continue;
                }

                String deviceNumber = deviceData.stringMap.get("Number");
                if (SystemTools.isEmpty(deviceNumber)) {
                    continue;
                }

                if (messageNumber.equals(deviceNumber)) {
                    mAllMessagsData.get(i).deviceData = deviceData;
                }
            }
        }

        return mAllMessagsData;
    }

    /**
     * Writes Date, type and Status, then each non-null stringMap entry under its key as the column
     * name; null entries are left out of the values.
     */
    private ContentValues convertDataToCV(MessageData messageData) {
        ContentValues contentValues = null;

        if (messageData == null) {
            return null;
        }

        contentValues = new ContentValues();

        //create contentvalues
        contentValues.put("Date", messageData.date);
        contentValues.put("type", messageData.type);
        contentValues.put("Status", messageData.status);

        Set<String> set = messageData.stringMap.keySet();

        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            if (messageData.stringMap.get(key) != null) {
                contentValues.put(key, messageData.stringMap.get(key));
            }
        }

        return contentValues;
    }

    /**
     * Drops the table and empties the cached list in place, so references obtained from getData
     * become empty too; the table is not recreated here.
     */
    public int deleteTable() {
        super.deleteTable(mTableName);

        if (mAllMessagsData != null) {
            mAllMessagsData.clear();
        }
        return 0;
    }

    /**
     * Removes every row whose Number equals the argument, then rebuilds so that number's group
     * disappears from the cache.
     */
    public int deleteMessagesByNumber(String stringNumber) {
        int result = super.deleteData(mTableName, "Number", stringNumber);
        if (result < 0) {
            return -1;
        }

        updateCachedData();

        return 0;

    }

    /**
     * Counts cached groups, one per number, not individual messages.
     */
    public int getDataCounts() {
        return mAllMessagsData.size();
    }

    /**
     * Targets the row whose Id equals messageData.id; a result of 0 counts as failure along with
     * negatives, and the cache is rebuilt only on success.
     */
    public int updateData(MessageData messageData) {
        synchronized (mModelSelfLock) {
            if (messageData == null) {
                return -1;
            }

            ContentValues contentValues = convertDataToCV(messageData);
            int result = super.updateData(messageData.id, mTableName, contentValues, mColId);
            if (result <= 0) {
                return -1;
            }

            updateCachedData();

            return 0;
        }

    }

    /**
     * Marks each message read and saves it in list order, stopping with -1 at the first failure;
     * messages before it stay saved, and each successful save rebuilds the cache. An empty list
     * returns 0.
     */
    public int updateData(LinkedList<MessageData> messageDatas) {
        for (MessageData data : messageDatas) {
            // mark as read
            data.status = MessageDefined.MESSAGE_STATUS_READED;
            if (updateData(data) < 0) {
                return -1;
            }
        }
        return 0;
    }

}
