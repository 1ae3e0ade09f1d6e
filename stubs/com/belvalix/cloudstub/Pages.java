/* Stand-in for the intercom cloud (which can't be had): the /VBell/*.html pages the app's
 * WebViews load, in their plainest form: a title, what the server's data says for the page, one
 * button per JS call the page's bridge ("smartPlus") offers, and the functions the app calls in
 * the page. All pages come from one generator. */
package com.belvalix.cloudstub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Pages {
    private Pages() {
    }

    /** Bridge calls every page can make (BaseJsToAndroidCallBack). */
    private static final String[][] BASE_CALLS = {
            {"GoBack", ""}, {"printLog", "page loaded"},
    };

    /** Page name -> title. */
    static final Map<String, String> TITLES = new LinkedHashMap<>();

    static {
        TITLES.put("index", "Home");
        TITLES.put("Device", "Device");
        TITLES.put("DeviceCapture", "Device captures");
        TITLES.put("Preferences", "Preferences");
        TITLES.put("OncePay", "Service payment");
        TITLES.put("Personal", "Personal");
        TITLES.put("TmpKey", "Temporary keys");
        TITLES.put("Subscription", "Subscription");
        TITLES.put("OrderList", "Payments");
        TITLES.put("Help", "Help");
        TITLES.put("MyAccount", "My account");
        TITLES.put("Alarm", "Alarms");
        TITLES.put("Notification", "Notifications");
        TITLES.put("VideoList", "Video recording schedule");
        TITLES.put("VideoOpera", "Add recording schedule");
        TITLES.put("PrivacyPolicy", "Privacy policy");
        TITLES.put("UserAgreement", "User agreement");
        TITLES.put("ChargePlan", "Charge plan");
        TITLES.put("Pin", "Door release PIN");
        TITLES.put("Register", "Sign up");
        TITLES.put("ForgetPw", "Forgot password");
    }

    static final class Page {
        final String title;
        final StringBuilder body = new StringBuilder();
        final List<String> calls = new ArrayList<>();

        Page(String title) {
            this.title = title;
        }

        Page text(String tag, String text) {
            body.append('<').append(tag).append('>').append(esc(text)).append("</").append(tag).append(">\n");
            return this;
        }

        Page raw(String html) {
            body.append(html).append('\n');
            return this;
        }

        /** A button running smartPlus.method(args...). */
        Page call(String label, String method, Object... args) {
            StringBuilder js = new StringBuilder("smartPlus.").append(method).append('(');
            for (int i = 0; i < args.length; i++) {
                if (i > 0) {
                    js.append(',');
                }
                if (args[i] instanceof Number) {
                    js.append(args[i]);
                } else {
                    Json.quote(js, String.valueOf(args[i]));
                }
            }
            js.append(')');
            calls.add("<button class=\"call\" data-method=\"" + esc(method) + "\" onclick=\""
                    + esc(js.toString()) + "\">" + esc(label) + "</button>");
            return this;
        }

        String html() {
            StringBuilder sb = new StringBuilder();
            sb.append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">")
                    .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
                    .append("<title>").append(esc(title)).append("</title></head>\n<body>\n")
                    .append("<h1>").append(esc(title)).append("</h1>\n")
                    .append("<div id=\"content\">\n").append(body).append("</div>\n")
                    .append("<div id=\"actions\">\n");
            for (String c : calls) {
                sb.append(c).append('\n');
            }
            sb.append("</div>\n<ul id=\"events\"></ul>\n<script>\n")
                    .append("var step = 1;\n")
                    .append("function note(name, args) { var li = document.createElement('li');")
                    .append(" li.textContent = name + '(' + Array.prototype.join.call(args, ', ') + ')';")
                    .append(" document.getElementById('events').appendChild(li); }\n");
            for (String f : Arrays.asList("changePubDevice", "loadUnRead", "setAlertError", "setTime",
                    "setCountryCode", "setDeviceCode", "addTmpKey", "cancelEdit", "deleteTip", "edit")) {
                sb.append("function ").append(f).append("() { note('").append(f).append("', arguments); }\n");
            }
            sb.append("function reflashed() { note('reflashed', arguments); location.reload(); }\n")
                    .append("function getStep() { return step; }\n")
                    .append("function setStep() { step = 1; note('setStep', arguments); }\n")
                    .append("</script>\n</body></html>\n");
            return sb.toString();
        }
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    static void addBaseCalls(Page page) {
        for (String[] c : BASE_CALLS) {
            page.call(c[0], c[0], c[1]);
        }
    }
}
