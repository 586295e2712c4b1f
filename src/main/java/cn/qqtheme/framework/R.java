package cn.qqtheme.framework;

public final class R {

    public final static class style {
        public static final int Animation_Popup = 2131361872 + 87;
    }

    public final static class drawable {
        public static final int color_picker_cursor_bottom = 2130837504 + 101;
        public static final int color_picker_cursor_top = 2130837504 + 102;
        public static final int file_picker_file = 2130837504 + 118;
        public static final int file_picker_folder = 2130837504 + 119;
        public static final int file_picker_home = 2130837504 + 120;
        public static final int file_picker_updir = 2130837504 + 121;
    }
}
