/*
 * Recorded-video operations: name from a URL, server deletion, and size estimate.
 */
package com.belvalix.mobile.module.record.model;

public interface IVideoInfoModel {
    String getVideoName(String stUrl);

    int requestVideoDelete(String type);

    double getVideoSize(String stUrl, int event);
}
