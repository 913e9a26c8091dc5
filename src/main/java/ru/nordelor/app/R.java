package ru.nordelor.app;

public final class R {

    private R() {}

    public static final class color {
        private color() {}

        public static int gold = 0x7f050004;
        public static int oak_backdrop = 0x7f050007;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_cross_ornate = 0x7f080009;
        public static int ic_cross_orthodox = 0x7f08000a;
        public static int ic_pilgrim = 0x7f08000f;
        public static int ic_temple_marker = 0x7f080010;
        public static int ornament_corner_bl = 0x7f080024;
        public static int ornament_corner_br = 0x7f080025;
        public static int ornament_corner_tl = 0x7f080026;
        public static int ornament_corner_tr = 0x7f080027;
        public static int ornament_edge_h = 0x7f080028;
        public static int ornament_edge_v = 0x7f080029;
    }

    public static final class font {
        private font() {}

        public static int old_standard = 0x7f090000;
        public static int old_standard_bold = 0x7f090001;
        public static int old_standard_italic = 0x7f090002;
        public static int pt_serif = 0x7f090003;
        public static int pt_serif_bold = 0x7f090004;
        public static int pt_serif_italic = 0x7f090005;
        public static int ruslan_display = 0x7f090006;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_background = 0x7f0d0001;
        public static int ic_launcher_foreground = 0x7f0d0002;
        public static int ic_launcher_legacy = 0x7f0d0003;
        public static int ic_launcher_round = 0x7f0d0004;
    }

    public static final class string {
        private string() {}

        public static int action_readings = 0x7f0e0002;
        public static int action_reminder = 0x7f0e0003;
        public static int action_see_all = 0x7f0e0004;
        public static int action_service = 0x7f0e0005;
        public static int app_name = 0x7f0e0007;
        public static int calendar_title = 0x7f0e0015;
        public static int candle_light = 0x7f0e001d;
        public static int candle_quench = 0x7f0e001e;
        public static int library_title = 0x7f0e0036;
        public static int site_url = 0x7f0e0083;
        public static int tab_calendar = 0x7f0e008c;
        public static int tab_feasts = 0x7f0e008d;
        public static int tab_library = 0x7f0e008e;
        public static int tab_prayer = 0x7f0e008f;
        public static int tab_profile = 0x7f0e0090;
    }

    public static final class style {
        private style() {}

        public static int Theme_Nordelor = 0x7f0f000a;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 0x7f110000;
        public static int data_extraction_rules = 0x7f110001;
    }
}
