package com.ElvaNor.OilGasCalc;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int Black=0x7f04000c;
        public static final int blue=0x7f040005;
        public static final int blue_old=0x7f040004;
        public static final int darkblue=0x7f040006;
        public static final int darkgrey=0x7f040009;
        public static final int grey=0x7f040008;
        public static final int grey_font=0x7f04000e;
        public static final int light_font=0x7f04000d;
        public static final int lightblue=0x7f040007;
        public static final int main_bg_color=0x7f040011;
        public static final int orange=0x7f04000a;
        public static final int purple=0x7f04000b;
        public static final int red=0x7f040003;
        public static final int tabDark=0x7f040001;
        public static final int tabMedium=0x7f040000;
        public static final int tabTransparent=0x7f040002;
        public static final int tab_default_bg=0x7f040012;
        public static final int text_shadow=0x7f04000f;
        public static final int text_shadow_white=0x7f040010;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int home=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int share=0x7f020002;
    }
    public static final class id {
        public static final int action_settings=0x7f090007;
        public static final int adViewPro=0x7f090004;
        public static final int imgIcon=0x7f090001;
        public static final int img_header_refresh=0x7f090002;
        public static final int llAd=0x7f090003;
        public static final int llFooter=0x7f090005;
        public static final int rlMain=0x7f090000;
        public static final int wvMessage=0x7f090006;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int home=0x7f030001;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class string {
        public static final int action_settings=0x7f060001;
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
