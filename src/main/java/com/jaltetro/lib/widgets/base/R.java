package com.jaltetro.lib.widgets.base;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int aivArrowIcon = 2130968767;

        public static final int aivArrowIconHeight = 2130968768;

        public static final int aivArrowIconWidth = 2130968769;

        public static final int aivContentText = 2130968770;

        public static final int aivContentTextColor = 2130968771;

        public static final int aivContentTextSize = 2130968772;

        public static final int aivIcon = 2130968773;

        public static final int aivIconHeight = 2130968774;

        public static final int aivIconWidth = 2130968775;

        public static final int aivRightText = 2130968776;

        public static final int aivRightTextColor = 2130968777;

        public static final int aivRightTextSize = 2130968778;

        public static final int aivShowArrowIcon = 2130968779;

        public static final int bottomDrawable = 2130968848;

        public static final int bottomDrawableHeight = 2130968849;

        public static final int bottomDrawableWidth = 2130968850;

        public static final int dpv_text_color = 2130969094;

        public static final int dpv_text_size = 2130969095;

        public static final int dpv_text_success = 2130969096;

        public static final int etvArrowIcon = 2130969143;

        public static final int etvContent = 2130969144;

        public static final int etvContentColor = 2130969145;

        public static final int etvContentTextSize = 2130969146;

        public static final int etvHintDashLine = 2130969147;

        public static final int etvTitle = 2130969148;

        public static final int etvTitleColor = 2130969149;

        public static final int etvTitleTextSize = 2130969150;

        public static final int fc_anchor_height = 2130969182;

        public static final int fc_anchor_icon = 2130969183;

        public static final int fc_anchor_width = 2130969184;

        public static final int fc_gear_count = 2130969185;

        public static final int fc_gear_current = 2130969186;

        public static final int fc_rect_height_percent = 2130969187;

        public static final int leftDrawable = 2130969425;

        public static final int leftDrawableHeight = 2130969426;

        public static final int leftDrawableWidth = 2130969427;

        public static final int rightDrawable = 2130969646;

        public static final int rightDrawableHeight = 2130969647;

        public static final int rightDrawableWidth = 2130969648;

        public static final int stStrokeColor = 2130969725;

        public static final int stStrokeWidth = 2130969726;

        public static final int topDrawable = 2130969907;

        public static final int topDrawableHeight = 2130969908;

        public static final int topDrawableWidth = 2130969909;

        public static final int vt_en_enter = 2130969951;

        public static final int vt_space = 2130969952;

        public static final int vt_text_size = 2130969953;
    }

    public static final class color {
        private color() {
        }

        public static final int widget_857D69 = 2131100371;

        public static final int widget_E8A454 = 2131100372;

        public static final int widget_F9E8B1 = 2131100373;

        public static final int widget_FFF6DA = 2131100374;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int widget_arrow_icon_size = 2131167915;

        public static final int widget_icon_size = 2131167916;

        public static final int widget_text_size_big = 2131167917;

        public static final int widget_text_size_bigger = 2131167918;

        public static final int widget_text_size_biggest = 2131167919;

        public static final int widget_text_size_normal = 2131167920;

        public static final int widget_text_size_small = 2131167921;

        public static final int widget_text_size_smaller = 2131167922;

        public static final int widget_text_size_smallest = 2131167923;

        public static final int widget_text_size_smallest_11sp = 2131167924;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int widget_contact_dash_line = 2131231170;

        public static final int widget_download_bg_progress1 = 2131231171;

        public static final int widget_download_bg_progress2 = 2131231172;

        public static final int widget_function_anchor_default = 2131231173;

        public static final int widget_ic_arrow_down = 2131231174;

        public static final int widget_icon_red_point = 2131231175;

        public static final int widget_setting_bg_item = 2131231176;

        public static final int widget_setting_ic_arrow = 2131231177;

        public static final int widget_verify_anchor_default = 2131231178;
    }

    public static final class id {
        private id() {
        }

        public static final int clickView = 2131361992;

        public static final int image = 2131362190;

        public static final int ivArrow = 2131362208;

        public static final int ivIcon = 2131362211;

        public static final int ivRight = 2131362212;

        public static final int pag = 2131362402;

        public static final int tvAnswer = 2131362612;

        public static final int tvEnd = 2131362620;

        public static final int tvQuestion = 2131362628;

        public static final int tvTitle = 2131362633;

        public static final int vClick = 2131362685;

        public static final int vLine = 2131362687;

        public static final int vPoint = 2131362688;
    }

    public static final class layout {
        private layout() {
        }

        public static final int widget_layout_arrow_item = 2131558639;

        public static final int widget_layout_expand_view = 2131558640;

        public static final int widget_layout_power_image_view = 2131558641;
    }

    public static final class string {
        private string() {
        }

        public static final int widget_download_success = 2131821251;
    }

    public static final class style {
        private style() {
        }

        public static final int wechat_Fullscreen = 2131887206;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int ArrowItemView_aivArrowIcon = 0;

        public static final int ArrowItemView_aivArrowIconHeight = 1;

        public static final int ArrowItemView_aivArrowIconWidth = 2;

        public static final int ArrowItemView_aivContentText = 3;

        public static final int ArrowItemView_aivContentTextColor = 4;

        public static final int ArrowItemView_aivContentTextSize = 5;

        public static final int ArrowItemView_aivIcon = 6;

        public static final int ArrowItemView_aivIconHeight = 7;

        public static final int ArrowItemView_aivIconWidth = 8;

        public static final int ArrowItemView_aivRightText = 9;

        public static final int ArrowItemView_aivRightTextColor = 10;

        public static final int ArrowItemView_aivRightTextSize = 11;

        public static final int ArrowItemView_aivShowArrowIcon = 12;

        public static final int[] ArrowItemView = new int[]{
            2130968767, 2130968768, 2130968769, 2130968770,
            2130968771, 2130968772, 2130968773, 2130968774,
            2130968775, 2130968776, 2130968777, 2130968778,
            2130968779
        };

        public static final int BubbleTextView_bottomDrawable = 0;

        public static final int BubbleTextView_bottomDrawableHeight = 1;

        public static final int BubbleTextView_bottomDrawableWidth = 2;

        public static final int BubbleTextView_leftDrawable = 3;

        public static final int BubbleTextView_leftDrawableHeight = 4;

        public static final int BubbleTextView_leftDrawableWidth = 5;

        public static final int BubbleTextView_rightDrawable = 6;

        public static final int BubbleTextView_rightDrawableHeight = 7;

        public static final int BubbleTextView_rightDrawableWidth = 8;

        public static final int BubbleTextView_topDrawable = 9;

        public static final int BubbleTextView_topDrawableHeight = 10;

        public static final int BubbleTextView_topDrawableWidth = 11;

        public static final int[] BubbleTextView = new int[]{
            2130968848, 2130968849, 2130968850, 2130969425,
            2130969426, 2130969427, 2130969646, 2130969647,
            2130969648, 2130969907, 2130969908, 2130969909
        };

        public static final int ContentExpandTextView_etvArrowIcon = 0;

        public static final int ContentExpandTextView_etvContent = 1;

        public static final int ContentExpandTextView_etvContentColor = 2;

        public static final int ContentExpandTextView_etvContentTextSize = 3;

        public static final int ContentExpandTextView_etvHintDashLine = 4;

        public static final int ContentExpandTextView_etvTitle = 5;

        public static final int ContentExpandTextView_etvTitleColor = 6;

        public static final int ContentExpandTextView_etvTitleTextSize = 7;

        public static final int[] ContentExpandTextView = new int[]{
            2130969143, 2130969144, 2130969145, 2130969146,
            2130969147, 2130969148, 2130969149, 2130969150
        };

        public static final int DownloadProgressView_dpv_text_color = 0;

        public static final int DownloadProgressView_dpv_text_size = 1;

        public static final int DownloadProgressView_dpv_text_success = 2;

        public static final int[] DownloadProgressView = new int[]{
            2130969094, 2130969095, 2130969096
        };

        public static final int FunctionConfigView_fc_anchor_height = 0;

        public static final int FunctionConfigView_fc_anchor_icon = 1;

        public static final int FunctionConfigView_fc_anchor_width = 2;

        public static final int FunctionConfigView_fc_gear_count = 3;

        public static final int FunctionConfigView_fc_gear_current = 4;

        public static final int FunctionConfigView_fc_rect_height_percent = 5;

        public static final int[] FunctionConfigView = new int[]{
            2130969182, 2130969183, 2130969184, 2130969185,
            2130969186, 2130969187
        };

        public static final int StrokeTextView_stStrokeColor = 0;

        public static final int StrokeTextView_stStrokeWidth = 1;

        public static final int[] StrokeTextView = new int[]{
            2130969725, 2130969726
        };

        public static final int VerticalTextView_vt_en_enter = 0;

        public static final int VerticalTextView_vt_space = 1;

        public static final int VerticalTextView_vt_text_size = 2;

        public static final int[] VerticalTextView = new int[]{
            2130969951, 2130969952, 2130969953
        };
    }
}
