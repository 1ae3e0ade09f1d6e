/* Stand-in for ShareSDK (cn.sharesdk, not served by any registry): hands out one Platform per name
 * (Wechat, WhatsApp, Email, ShortMessage), bound to the context given to MobSDK.init. */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.whatsapp.WhatsApp;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    public static Platform getPlatform(String name) {
        if (name == null) {
            return null;
        }
        synchronized (PLATFORMS) {
            Platform p = PLATFORMS.get(name);
            if (p == null) {
                if (Wechat.NAME.equals(name)) {
                    p = new Wechat();
                } else if (WhatsApp.NAME.equals(name)) {
                    p = new WhatsApp();
                } else if (Email.NAME.equals(name)) {
                    p = new Email();
                } else if (ShortMessage.NAME.equals(name)) {
                    p = new ShortMessage();
                } else {
                    return null;
                }
                PLATFORMS.put(name, p);
            }
            return p;
        }
    }
}
