/*
 * Groups one device's messages into a scroll list item; both lists start empty, not null, while
 * deviceData stays null until assigned.
 */
package com.belvalix.mobile.libcommon.bean;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * define the message info.
 */

public class MessagesData extends ScrollItemData implements Serializable {
    public int id;
    public LinkedList<MessageData> messageDatas, unReadMessageDatas;
    public DeviceData deviceData;

    public MessagesData(){
        messageDatas = new LinkedList<MessageData>();
        unReadMessageDatas = new LinkedList<MessageData>();
    }
}
