/* Stand-in for the HeyTap (OPPO) push SDK 2.x (not served by any registry; no push server here): a SptDataMessage delivered to the push services. */
package com.heytap.mcssdk.mode;

public class SptDataMessage {
    private String content;

    public SptDataMessage() {
    }

    public SptDataMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
