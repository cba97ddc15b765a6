package cn.ralneza.android.core.common.permission.manager;

public final class R {

    private R() {
    }

    public static final class color {
        public static final int background_color = 0x7f060052;
        public static final int highlight_text_color = 0x7f0600ab;
        public static final int permission_request_desc_dialog_content_text_color = 0x7f060286;
        public static final int permission_request_desc_dialog_negative_text_color = 0x7f060287;
        public static final int permission_request_desc_dialog_positive_text_color = 0x7f060288;
        public static final int text_main = 0x7f0602b5;
        public static final int text_sub = 0x7f0602b6;
        public static final int transparent = 0x7f0602c0;
        public static final int white = 0x7f0602d1;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_calender;
        public static final int ic_calender_detail;
        public static final int ic_camera;
        public static final int ic_camera_detail;
        public static final int ic_empty = 2131230997;
        public static final int ic_microphone;
        public static final int ic_microphone_detail;
        public static final int ic_permission_more = 2131231029;
        public static final int ic_storage;
        public static final int ic_storage_detail;
        public static final int shape_dialog_desc_panel = 2131231132;
        public static final int shape_dialog_negative_button = 2131231133;
        public static final int shape_dialog_panel = 2131231134;
        public static final int shape_dialog_positive_button = 2131231135;

        private drawable() {
        }

        static {
            ic_calender = 2131230984;
            ic_calender_detail = 2131230985;
            ic_camera = 2131230986;
            ic_camera_detail = 2131230987;
            ic_microphone = 2131231017;
            ic_microphone_detail = 2131231018;
            ic_storage = 2131231043;
            ic_storage_detail = 2131231044;
        }
    }

    public static final class id {
        public static final int background;
        public static final int container;
        public static final int desc_icon = 2131362024;
        public static final int desc_text = 2131362025;
        public static final int dialog_content;
        public static final int dialog_negative;
        public static final int dialog_panel = 2131362034;
        public static final int dialog_positive;
        public static final int dialog_title;
        public static final int empty_icon = 2131362059;
        public static final int empty_notice = 2131362060;
        public static final int feature_desc;
        public static final int feature_list;
        public static final int feature_name;
        public static final int feature_permission_switch;
        public static final int header_panel = 2131362176;
        public static final int navigation_bar;
        public static final int overview_item_desc;
        public static final int overview_item_icon;
        public static final int overview_item_more = 2131362399;
        public static final int overview_item_name;
        public static final int permission_desc;
        public static final int permission_icon;
        public static final int permission_list;
        public static final int split_line;
        public static final int tips = 2131362589;
        public static final int tips_desc;
        public static final int to_system_setting;
        public static final int user_privacy;

        private id() {
        }

        static {
            background = 2131361910;
            container = 2131362004;
            dialog_content = 2131362032;
            dialog_negative = 2131362033;
            dialog_positive = 2131362035;
            dialog_title = 2131362036;
            feature_desc = 2131362124;
            feature_list = 2131362125;
            feature_name = 2131362126;
            feature_permission_switch = 2131362127;
            navigation_bar = 2131362365;
            overview_item_desc = 2131362397;
            overview_item_icon = 2131362398;
            overview_item_name = 2131362400;
            permission_desc = 2131362417;
            permission_icon = 2131362418;
            permission_list = 2131362419;
            split_line = 2131362526;
            tips_desc = 2131362590;
            to_system_setting = 2131362594;
            user_privacy = 2131362679;
        }
    }

    public static final class layout {
        public static final int activity_permission_manage;
        public static final int activity_permission_overview;
        public static final int activity_permission_request;
        public static final int dialog_base;
        public static final int list_item_empty;
        public static final int list_item_feature_permission;
        public static final int list_item_feature_permission_header;
        public static final int list_item_overview;

        private layout() {
        }

        static {
            activity_permission_manage = 2131558477;
            activity_permission_overview = 2131558478;
            activity_permission_request = 2131558479;
            dialog_base = 2131558506;
            list_item_empty = 2131558542;
            list_item_feature_permission = 2131558543;
            list_item_feature_permission_header = 2131558544;
            list_item_overview = 2131558545;
        }
    }

    public static final class string {
        public static final int go_to_system_settings = 2131820940;
        public static final int permission_empty_notice = 2131821073;
        public static final int permission_go_system_setting_go;
        public static final int permission_go_system_setting_not;
        public static final int permission_go_system_setting_ok;
        public static final int permission_go_system_setting_title;
        public static final int permission_manage_activity_title;
        public static final int permission_overview_activity_title;
        public static final int permission_request_agree;
        public static final int permission_request_disagree;
        public static final int permission_request_title;
        public static final int privacy_tip = 2131821098;

        private string() {
        }

        static {
            permission_go_system_setting_go = 2131821074;
            permission_go_system_setting_not = 2131821075;
            permission_go_system_setting_ok = 2131821076;
            permission_go_system_setting_title = 2131821077;
            permission_manage_activity_title = 2131821078;
            permission_overview_activity_title = 2131821079;
            permission_request_agree = 2131821080;
            permission_request_disagree = 2131821081;
            permission_request_title = 2131821082;
        }
    }

    public static final class style {
        public static final int PermissionDescDialogNegativeButton = 2131886425;
        public static final int PermissionDescDialogPanel = 2131886426;
        public static final int PermissionDescDialogPositiveButton = 2131886427;
        public static final int TransparentTheme = 2131886845;

        private style() {
        }
    }
}
