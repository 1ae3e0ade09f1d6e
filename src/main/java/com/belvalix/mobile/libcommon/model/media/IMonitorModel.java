package com.belvalix.mobile.libcommon.model.media;

import com.belvalix.mobile.libcommon.bean.DeviceData;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.bean.MonitorBean;

public interface IMonitorModel {
    /**
     * Set established monitor view and other info
     *
     * @param msgEvent      Message event with view info
     * @param monitorBean   monitor info
     */
    int establishedMonitor(MessageEvent msgEvent, String monitorBean);

    /**
     * Finish monitor and free resource
     *
     * @param channel    monitor channel
     * @param bean       monitor info
     */
    int finishMonitor(int channel, String bean);

    /**
     * Get device data by device id
     *
     * @param deviceId     device id
     */
    DeviceData getDeviceData(String deviceId);

    /**
     * Callers get the RTSP caching value, returned by VideoModel as an int whose preset is 1000.
     */
    int getRtspCaching();

    /**
     * Whether frame and bit rate statistics should be shown.
     */
    boolean isShowRateEnable();

    /**
     * Make a call
     *
     * @param phoneNumber    phone number to be called
     * @param capture        capture info
     */
    int makeCall(String phoneNumber, String capture);

    /**
     * Make a request capture
     *
     * @param bean    MonitorBean
     */
    int requestCapture(MonitorBean bean);

    /**
     * Make a request record
     *
     * @param fileName    name of the record file
     */
    int requestRecord(String fileName);

    /**
     * Init and start Monitor video Stream
     *
     * @param deviceId      device id of the device which to request monitor stream
     * @param monitorIp     IP of the device
     * @param monitorUrl    RTSP url to get video stream
     */
    int startMonitor(String deviceId, String monitorIp, String monitorUrl);
}
