package com.norrira.base;

public final class R {
    public static final class attr {
        public static final int exampleColor = 0x7f04021e;
        public static final int exampleDimension = 0x7f04021f;
        public static final int exampleDrawable = 0x7f040220;
        public static final int exampleString = 0x7f040221;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f07004f;
        public static final int activity_vertical_margin = 0x7f070050;
        public static final int image_line_width = 0x7f07034f;
        public static final int info_font_space = 0x7f070350;
        public static final int info_kl_space = 0x7f070351;
        public static final int info_rt_space = 0x7f070352;
        public static final int kl_MAX_width = 0x7f070356;
        public static final int kl_MIN_width = 0x7f070357;
        public static final int kl_Step = 0x7f070358;
        public static final int kl_width = 0x7f070359;
        public static final int rect_padding = 0x7f07042f;
        public static final int target_space = 0x7f070436;
        public static final int textsize_quote_image_info = 0x7f070450;
    }
    public static final class string {
        public static final int app_name = 0x7f11004a;
    }
    public static final class styleable {
        public static final int[] InfoView = { 0x7f04021e, 0x7f04021f, 0x7f040220, 0x7f040221 };
        public static final int InfoView_exampleColor = 0;
        public static final int InfoView_exampleDimension = 1;
        public static final int InfoView_exampleDrawable = 2;
        public static final int InfoView_exampleString = 3;
    }
}
