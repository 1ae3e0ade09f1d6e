/* Stand-in for Firebase Cloud Messaging (the real AARs need FirebaseApp initialised with a Google
 * project's config and Google's servers, neither of which exists here): a received message and its data payload. */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final String mFrom;
    private final String mMessageId;
    private final Map<String, String> mData;

    RemoteMessage(String from, String messageId, Map<String, String> data) {
        mFrom = from;
        mMessageId = messageId;
        mData = Collections.unmodifiableMap(new HashMap<>(data));
    }

    public String getFrom() {
        return mFrom;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public Map<String, String> getData() {
        return mData;
    }

    public static class Builder {
        private final String mTo;
        private String mMessageId;
        private final Map<String, String> mData = new HashMap<>();

        public Builder(String to) {
            mTo = to;
        }

        public Builder setMessageId(String messageId) {
            mMessageId = messageId;
            return this;
        }

        public Builder addData(String key, String value) {
            mData.put(key, value);
            return this;
        }

        public Builder setData(Map<String, String> data) {
            mData.clear();
            if (data != null) {
                mData.putAll(data);
            }
            return this;
        }

        public RemoteMessage build() {
            // getFrom of a built message returns the builder's to address here, while Firebase
            // keeps that value for getTo.
            return new RemoteMessage(mTo, mMessageId, mData);
        }
    }
}
