package net.sybetec.edgevolume;

public final class R {
    private R() {}

    public static final class color {
        public static int dark_background = 0x7f020004;
        public static int teal_accent = 0x7f020007;
        public static int teal_dark = 0x7f020008;
        public static int teal_primary = 0x7f020009;

        private color() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f080000;
        public static int ic_launcher_round = 0x7f080001;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 0x7f090003;
        public static int app_subtitle = 0x7f090004;
        public static int quick_settings_tile_label = 0x7f090057;
        public static int service_notification_desc = 0x7f09005b;
        public static int service_notification_title = 0x7f09005c;

        private string() {}
    }
}
