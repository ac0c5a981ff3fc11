package com.jalvirex.android.app_engine;

public final class R {
    public static final class attr {
        public static int edgeSlide=0x7f010007;
        public static int edgeSlideWidth=0x7f010008;
        public static int interpolator=0x7f01000a;
        public static int layout_role=0x7f010002;
        public static int primaryShadowDrawable=0x7f010005;
        public static int primaryShadowWidth=0x7f010003;
        public static int secondaryShadowDrawable=0x7f010006;
        public static int secondaryShadowWidth=0x7f010004;
        public static int slideDirection=0x7f010009;
        public static int slideMenuStyle=0x7f010001;
        public static int view_type=0x7f010000;
    }
    public static final class drawable {
        public static int ic_launcher=0x7f02001d;
    }
    public static final class id {
        public static int content=0x7f0a0000;
        public static int left=0x7f0a0003;
        public static int primaryMenu=0x7f0a0001;
        public static int right=0x7f0a0004;
        public static int secondaryMenu=0x7f0a0002;
        public static int slideMenu=0x7f0a0005;
    }
    public static final class layout {
        public static int activity_engine=0x7f030000;
    }
    public static final class string {
        public static int app_name=0x7f070000;
    }
    public static final class styleable {
        public static final int[] SlideMenu={
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a
        };
        public static final int[] SlideMenu_Layout={
            0x7f010002
        };
        public static int SlideMenu_Layout_layout_role=0;
        public static int SlideMenu_edgeSlide=4;
        public static int SlideMenu_edgeSlideWidth=5;
        public static int SlideMenu_interpolator=7;
        public static int SlideMenu_primaryShadowDrawable=2;
        public static int SlideMenu_primaryShadowWidth=0;
        public static int SlideMenu_secondaryShadowDrawable=3;
        public static int SlideMenu_secondaryShadowWidth=1;
        public static int SlideMenu_slideDirection=6;
        public static final int[] UIScroll={
            0x7f010000
        };
        public static int UIScroll_view_type=0;
    }
    public static final class xml {
        public static int configuration=0x7f050000;
        public static int engine_menu_define=0x7f050001;
        public static int engine_module_define=0x7f050002;
        public static int engine_style=0x7f050003;
    }
}
