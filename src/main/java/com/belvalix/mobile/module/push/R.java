package com.belvalix.mobile.module.push;

public final class R {
    private R() {}

    public static final class string {
        public static final int jg_channel_name_p_default = 2131755415;
        public static final int jg_channel_name_p_high = 2131755416;
        public static final int jg_channel_name_p_low = 2131755417;
        public static final int jg_channel_name_p_min = 2131755418;

        private string() {}
    }

    public static final class id {
        public static final int notification_large_icon1 = 2131296805;
        public static final int notification_large_icon2 = 2131296806;
        public static final int notification_text = 2131296809;
        public static final int notification_title = 2131296810;
        public static final int push_notification_bg = 2131296842;
        public static final int push_notification_big_icon = 2131296843;
        public static final int push_notification_content
                = 2131296844;
        public static final int push_notification_content_one_line = 2131296845;
        public static final int push_notification_date
                = 2131296846;
        public static final int push_notification_dot = 2131296847;
        public static final int push_notification_layout_lefttop = 2131296848;
        public static final int push_notification_small_icon
                = 2131296849;
        public static final int push_notification_style_1
                = 2131296850;
        public static final int push_notification_style_1_big_icon = 2131296851;
        public static final int push_notification_style_1_content
                = 2131296852;
        public static final int push_notification_style_1_date
                = 2131296853;
        public static final int push_notification_style_1_title
                = 2131296854;
        public static final int push_notification_style_default
                = 2131296855;
        public static final int push_notification_sub_title
                = 2131296856;
        public static final int push_notification_title
                = 2131296857;
        public static final int push_root_view = 2131296858;
        public static final int upush_notification1 = 2131297165;
        public static final int upush_notification2 = 2131297166;

        private id() {}
    }

    public static final class layout {
        public static final int push_notification = 2131493048;
        public static final int upush_notification = 2131493081;

        private layout() {}
    }

    public static final class style {
        public static final int MyDialogStyle = 2131820850;

        private style() {}
    }
}
