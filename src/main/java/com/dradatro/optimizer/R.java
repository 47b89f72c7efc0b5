package com.dradatro.optimizer;

public final class R {
    private R() {}

    public static final class color {
        public static int accent_red = 0x7f05001b;
        public static int accent_red_bright = 0x7f05001c;
        public static int accent_red_dim = 0x7f05001d;
        public static int bg_card = 0x7f050024;
        public static int bg_card_alt = 0x7f050025;
        public static int bg_primary = 0x7f050026;
        public static int bottom_nav_color = 0x7f050027;
        public static int button_border = 0x7f05002e;
        public static int button_clear_bg = 0x7f05002f;
        public static int button_stop_bg = 0x7f050032;
        public static int divider = 0x7f050063;
        public static int text_dim = 0x7f05030b;
        public static int text_primary = 0x7f05030c;
        public static int text_secondary = 0x7f05030d;

        private color() {}
    }

    public static final class drawable {
        public static int ic_launcher_foreground = 0x7f070090;
        public static int status_dot_green = 0x7f0700e1;
        public static int status_dot_red = 0x7f0700e2;
        public static int status_dot_yellow = 0x7f0700e3;

        private drawable() {}
    }

    public static final class id {
        public static int bottom_nav = 0x7f08005e;
        public static int btnApplyFont = 0x7f080063;
        public static int btnApplyIcon = 0x7f080064;
        public static int btnFontChanger = 0x7f080065;
        public static int btnHistoryUp = 0x7f080066;
        public static int btnIconChanger = 0x7f080067;
        public static int btnLoadFont = 0x7f080068;
        public static int btnPickCustomIcon = 0x7f080069;
        public static int btnRunCommand = 0x7f08006a;
        public static int btnToggleCommands = 0x7f08006b;
        public static int btn_buy_bundle = 0x7f08006c;
        public static int btn_buy_netguard = 0x7f08006d;
        public static int btn_cashapp = 0x7f08006e;
        public static int btn_chime = 0x7f08006f;
        public static int btn_clear = 0x7f080070;
        public static int btn_paypal = 0x7f080071;
        public static int btn_stop = 0x7f080072;
        public static int btn_website = 0x7f080073;
        public static int current_op_text = 0x7f080098;
        public static int etCommandInput = 0x7f0800c6;
        public static int fragment_container = 0x7f0800d8;
        public static int imgCurrentIcon = 0x7f0800f1;
        public static int imgNewIcon = 0x7f0800f2;
        public static int loading_progress = 0x7f080108;
        public static int nav_apps = 0x7f080145;
        public static int nav_home = 0x7f080146;
        public static int nav_network = 0x7f080147;
        public static int nav_system = 0x7f080148;
        public static int nav_terminal = 0x7f080149;
        public static int panelCommands = 0x7f080171;
        public static int progress_bar = 0x7f080181;
        public static int ram_bar = 0x7f080185;
        public static int ram_text = 0x7f080186;
        public static int recycler_view = 0x7f080189;
        public static int rvCommands = 0x7f080192;
        public static int rvProcesses = 0x7f080193;
        public static int search_edit_text = 0x7f0801a3;
        public static int shizuku_indicator_container = 0x7f0801ae;
        public static int shizuku_open_btn = 0x7f0801af;
        public static int shizuku_top_dot = 0x7f0801b0;
        public static int shizuku_top_text = 0x7f0801b1;
        public static int shizuku_warning_banner = 0x7f0801b2;
        public static int shizuku_warning_text = 0x7f0801b3;
        public static int spApps = 0x7f0801c1;
        public static int spIconPacks = 0x7f0801c2;
        public static int spSystemFonts = 0x7f0801c3;
        public static int status_text = 0x7f0801d6;
        public static int storage_bar = 0x7f0801d8;
        public static int storage_text = 0x7f0801d9;
        public static int summary_text = 0x7f0801dd;
        public static int svTerminal = 0x7f0801df;
        public static int top_bar = 0x7f080205;
        public static int top_title = 0x7f080206;
        public static int tvBatteryHealth = 0x7f080210;
        public static int tvBatteryLevel = 0x7f080211;
        public static int tvBatteryStatus = 0x7f080212;
        public static int tvBatteryTemp = 0x7f080213;
        public static int tvBatteryVoltage = 0x7f080214;
        public static int tvCustomIconPath = 0x7f080215;
        public static int tvFontNote = 0x7f080216;
        public static int tvFontPreview = 0x7f080217;
        public static int tvMemAvailable = 0x7f080218;
        public static int tvMemBuffers = 0x7f080219;
        public static int tvMemCached = 0x7f08021a;
        public static int tvMemFree = 0x7f08021b;
        public static int tvMemTotal = 0x7f08021c;
        public static int tvSelectedFontPath = 0x7f08021d;
        public static int tvTerminalOutput = 0x7f08021e;
        public static int widgetClearBtn = 0x7f08022e;
        public static int widgetHeader = 0x7f08022f;
        public static int widgetResult = 0x7f080230;
        public static int widgetStats = 0x7f080231;
        public static int widgetStopBtn = 0x7f080232;

        private id() {}
    }

    public static final class layout {
        public static int activity_font_changer = 0x7f0b001c;
        public static int activity_icon_changer = 0x7f0b001d;
        public static int activity_main = 0x7f0b001e;
        public static int fragment_app_ops = 0x7f0b002f;
        public static int fragment_home = 0x7f0b0030;
        public static int fragment_system = 0x7f0b0031;
        public static int fragment_terminal = 0x7f0b0032;
        public static int widget_dradatro = 0x7f0b0072;

        private layout() {}
    }

    public static final class menu {
        public static int bottom_nav = 0x7f0d0000;

        private menu() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0e0000;
        public static int ic_launcher_round = 0x7f0e0001;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 0x7f10001c;
        public static int brand_subtitle = 0x7f100024;
        public static int brand_title = 0x7f100025;
        public static int btn_clear_log = 0x7f100026;
        public static int btn_execute = 0x7f100027;
        public static int btn_font_changer = 0x7f100028;
        public static int btn_icon_changer = 0x7f100029;
        public static int clear_caches = 0x7f100034;
        public static int desc_apps = 0x7f100036;
        public static int desc_home = 0x7f100037;
        public static int desc_network = 0x7f100038;
        public static int desc_system = 0x7f100039;
        public static int desc_terminal = 0x7f10003a;
        public static int dev_credit = 0x7f10003b;
        public static int donate_label = 0x7f10003c;
        public static int link_buy_bundle = 0x7f100031;
        public static int link_buy_netguard = 0x7f100032;
        public static int link_cashapp = 0x7f100033;
        public static int link_chime = 0x7f100035;
        public static int link_paypal = 0x7f10003d;
        public static int link_website = 0x7f10003e;
        public static int shizuku_setup = 0x7f1000b2;
        public static int stop_all = 0x7f1000b6;
        public static int tab_apps = 0x7f1000b7;
        public static int tab_home = 0x7f1000b8;
        public static int tab_network = 0x7f1000b9;
        public static int tab_system = 0x7f1000ba;
        public static int tab_terminal = 0x7f1000bb;
        public static int terminal_placeholder = 0x7f1000bc;
        public static int widget_label = 0x7f1000bd;

        private string() {}
    }

    public static final class style {
        public static int Theme_DRADATRO = 0x7f110221;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 0x7f130000;
        public static int data_extraction_rules = 0x7f130001;
        public static int widget_info = 0x7f130002;

        private xml() {}
    }
}
