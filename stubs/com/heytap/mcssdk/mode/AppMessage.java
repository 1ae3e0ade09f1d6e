/* Stand-in for the HeyTap (OPPO) push SDK 2.x (not served by any registry; no push server here): a AppMessage delivered to the push services. */
package com.heytap.mcssdk.mode;

public class AppMessage {
    private String content;

    public AppMessage() {
    }

    public AppMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
