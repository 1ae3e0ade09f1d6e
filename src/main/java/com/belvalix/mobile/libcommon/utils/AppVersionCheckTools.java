/*
 * Runs in the background to download the app's store details page for a given package name and
 * scan it for a version and feature text. Both values are written into the notification_data
 * preferences. The found version is returned to the task's result handling. Any input params
 * passed to execute are ignored; the package name and context come from the constructor.
 */
package com.belvalix.mobile.libcommon.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AppVersionCheckTools extends AsyncTask<String, String, String> {

    /**
     * Stays null when no "Current Version" text is found or the download fails, and that null is
     * what the task returns.
     */
    private String newVersion;
    private String mPackageName;
    private Context mContext;

    public AppVersionCheckTools(String packageName, Context context) {
        this.mPackageName = packageName;
        this.mContext = context;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // Blocks for up to 30 seconds, which is acceptable only because this runs off the main
            // thread.
            Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + mPackageName + "&hl=en")
                    .timeout(30000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com")
                    .get();
            if (document != null) {
                Elements element = document.getElementsContainingOwnText("Current Version");
                for (Element ele : element) {
                    if (ele.siblingElements() != null) {
                        Elements sibElemets = ele.siblingElements();
                        for (Element sibElemet : sibElemets) {
                            // Every sibling overwrites the stored value, so the last sibling's
                            // text is the one kept in preferences and returned.
                            newVersion = sibElemet.text();
                            SharedPreferencesTools.putString(mContext, "notification_data",
                                    "notification_version", newVersion);
                        }
                    }
                }

                element = document.getElementsContainingOwnText("WHAT\'S NEW");
                for (Element ele : element) {
                    // The feature text is taken from the siblings of the heading's parent rather
                    // than of the heading itself; again the last sibling's text wins.
                    Element feartureElement = ele.parent();
                    Elements sibElemets = feartureElement.siblingElements();
                    for (Element sibElemet : sibElemets) {
                        String newFeature = sibElemet.text();
                        SharedPreferencesTools.putString(mContext, "notification_data",
                                "notification_feature", newFeature);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return newVersion;
    }

}
