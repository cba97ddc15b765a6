package com.jaltetro.lib.webview;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int black = 2131099735;

        public static final int public_colorPrimary = 2131100311;

        public static final int purple_200 = 2131100312;

        public static final int purple_500 = 2131100313;

        public static final int purple_700 = 2131100314;

        public static final int teal_200 = 2131100335;

        public static final int teal_700 = 2131100336;

        public static final int webview_bg_color = 2131100366;

        public static final int webview_indicator = 2131100367;

        public static final int webview_title_color = 2131100368;

        public static final int white = 2131100369;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int ic_baseline_more_horiz = 2131230974;

        public static final int ic_share = 2131231034;

        public static final int public_bg_btn_primary_dark = 2131231106;

        public static final int public_bg_network_error = 2131231107;

        public static final int public_ic_close = 2131231110;

        public static final int public_title_back = 2131231111;

        public static final int shape_rect_popup_menu = 2131231143;
    }

    public static final class id {
        private id() {
        }

        public static final int btn_web_close = 2131361964;

        public static final int btn_web_more = 2131361965;

        public static final int fl_container = 2131362145;

        public static final int options_copy_link = 2131362391;

        public static final int options_refresh = 2131362392;

        public static final int public_btn_refresh = 2131362439;

        public static final int public_iv_error = 2131362440;

        public static final int public_tv_error_details = 2131362441;

        public static final int public_tv_error_tips = 2131362442;

        public static final int toolbar = 2131362599;

        public static final int tv_web_title = 2131362671;
    }

    public static final class layout {
        private layout() {
        }

        public static final int public_layout_error = 2131558612;

        public static final int widget_webview_container = 2131558646;
    }

    public static final class menu {
        private menu() {
        }

        public static final int menu_web_view_options = 2131623936;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131820845;

        public static final int web_view_network_err_content = 2131821246;

        public static final int web_view_network_err_title = 2131821247;

        public static final int web_view_refresh = 2131821248;

        public static final int web_view_ssl_err_notify_message = 2131821249;

        public static final int web_view_ssl_err_notify_title = 2131821250;
    }

    public static final class style {
        private style() {
        }

        public static final int WebPopupMenu = 2131886846;

        public static final int WebView_Theme_BridgeWebView = 2131886847;
    }
}
