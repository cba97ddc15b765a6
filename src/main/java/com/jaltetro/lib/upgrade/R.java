package com.jaltetro.lib.upgrade;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int upgrade_black = 2131100354;

        public static final int upgrade_content = 2131100355;

        public static final int upgrade_text = 2131100356;

        public static final int upgrade_white = 2131100357;

        public static final int upgrade_yellow = 2131100358;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int bg_radius_60_storke_yellow = 2131230865;

        public static final int bg_radius_60_yellow = 2131230866;

        public static final int bg_radius_white_20 = 2131230867;

        public static final int upgrade_dialog_progress_bar_drawable = 2131231165;

        public static final int upgrade_dialog_progress_bar_progress_drawable = 2131231166;

        public static final int upgrade_head = 2131231167;
    }

    public static final class id {
        private id() {
        }

        public static final int appCompatImageView2 = 2131361884;

        public static final int btCancel = 2131361923;

        public static final int btSure = 2131361924;

        public static final int groupButtonGroup = 2131362167;

        public static final int groupDownloadGroup = 2131362168;

        public static final int nsvUpgradeDesc = 2131362385;

        public static final int pbDownload = 2131362411;

        public static final int space = 2131362520;

        public static final int tvDownloadProgress = 2131362617;

        public static final int tvUpgradeDesc = 2131362634;

        public static final int tvUpgradeTitle = 2131362635;

        public static final int view = 2131362699;
    }

    public static final class layout {
        private layout() {
        }

        public static final int dialog_fragment_upgrade = 2131558524;
    }

    public static final class string {
        private string() {
        }

        public static final int upgrade_cancel = 2131821217;

        public static final int upgrade_check_disk_tips = 2131821218;

        public static final int upgrade_check_network_tips = 2131821219;

        public static final int upgrade_dialog_download_progress_desc = 2131821220;

        public static final int upgrade_diff_patch_fail = 2131821221;

        public static final int upgrade_download_complete_desc = 2131821222;

        public static final int upgrade_download_complete_title = 2131821223;

        public static final int upgrade_download_desc = 2131821224;

        public static final int upgrade_download_start_desc = 2131821225;

        public static final int upgrade_download_start_title = 2131821226;

        public static final int upgrade_download_title = 2131821227;

        public static final int upgrade_exit = 2131821228;

        public static final int upgrade_force_fail_toast = 2131821229;

        public static final int upgrade_new_version_download_fail = 2131821230;

        public static final int upgrade_reason_apk_path_error = 2131821231;

        public static final int upgrade_reason_new_info_error = 2131821232;

        public static final int upgrade_status_already_least = 2131821233;

        public static final int upgrade_status_new_version = 2131821234;

        public static final int upgrade_status_nothing = 2131821235;

        public static final int upgrade_status_other_running = 2131821236;

        public static final int upgrade_sure = 2131821237;
    }
}
