package com.lm.artifex.mupdfdemo;

public final class R {
    public static final class animator {
        public static int info = 2130968576;
    }

    public static final class color {
        public static int busy_indicator = 2131099651;
        public static int button_normal = 2131099652;
        public static int button_pressed = 2131099653;
        public static int canvas = 2131099648;
        public static int page_indicator = 2131099650;
        public static int seek_progress = 2131099660;
        public static int seek_thumb = 2131099659;
        public static int text_border_focused = 2131099658;
        public static int text_border_normal = 2131099656;
        public static int text_border_pressed = 2131099657;
        public static int text_normal = 2131099654;
        public static int text_pressed = 2131099655;
        public static int toolbar = 2131099649;
    }

    public static final class drawable {
        public static int busy = 2130837517;
        public static int button = 2130837518;
        public static int darkdenim3 = 2130837519;
        public static int ic_action_about = 2130837520;
        public static int ic_annot = 2130837521;
        public static int ic_annotation = 2130837522;
        public static int ic_arrow_left = 2130837523;
        public static int ic_arrow_right = 2130837524;
        public static int ic_arrow_up = 2130837525;
        public static int ic_cancel = 2130837526;
        public static int ic_check = 2130837527;
        public static int ic_clipboard = 2130837528;
        public static int ic_dir = 2130837529;
        public static int ic_doc = 2130837530;
        public static int ic_highlight = 2130837531;
        public static int ic_img = 2130837532;
        public static int ic_link = 2130837534;
        public static int ic_list = 2130837535;
        public static int ic_magnifying_glass = 2130837536;
        public static int ic_more = 2130837537;
        public static int ic_other = 2130837538;
        public static int ic_pen = 2130837539;
        public static int ic_print = 2130837540;
        public static int ic_reflow = 2130837541;
        public static int ic_select = 2130837542;
        public static int ic_strike = 2130837543;
        public static int ic_trash = 2130837544;
        public static int ic_underline = 2130837545;
        public static int ic_updir = 2130837546;
        public static int icon = 2130837547;
        public static int page_num = 2130837558;
        public static int search = 2130837559;
        public static int seek_progress = 2130837560;
        public static int seek_thumb = 2130837561;
        public static int tiled_background = 2130837567;
    }

    public static final class id {
        public static int action_about = 2131361813;
        public static int docNameText = 2131361799;
        public static int icon = 2131361810;
        public static int info = 2131361803;
        public static int lowerButtons = 2131361800;
        public static int name = 2131361811;
        public static int page = 2131361809;
        public static int pageNumber = 2131361802;
        public static int pageSlider = 2131361801;
        public static int switcher = 2131361798;
        public static int title = 2131361808;
        public static int webview = 2131361812;
    }

    public static final class layout {
        public static int buttons = 2130903041;
        public static int main = 2130903043;
        public static int outline_entry = 2130903044;
        public static int picker_entry = 2130903045;
        public static int print_dialog = 2130903046;
        public static int textentry = 2130903047;
    }

    public static final class menu {
        public static int main = 2131296256;
    }

    public static final class string {
        public static int about_res = 2131165238;
        public static int accept = 2131165233;
        public static int action_about = 2131165237;
        public static int app_name = 2131165184;
        public static int cancel = 2131165188;
        public static int cannot_open_buffer = 2131165226;
        public static int cannot_open_document = 2131165223;
        public static int cannot_open_document_Reason = 2131165224;
        public static int cannot_open_file_Path = 2131165225;
        public static int choose_value = 2131165229;
        public static int copied_to_clipboard = 2131165218;
        public static int copy = 2131165201;
        public static int copy_text = 2131165234;
        public static int copy_text_to_the_clipboard = 2131165231;
        public static int delete = 2131165203;
        public static int dismiss = 2131165210;
        public static int document_has_changes_save_them_ = 2131165222;
        public static int draw_annotation = 2131165220;
        public static int edit_annotations = 2131165206;
        public static int enter_password = 2131165194;
        public static int entering_reflow_mode = 2131165214;
        public static int fill_out_text_field = 2131165227;
        public static int format_currently_not_supported = 2131165235;
        public static int highlight = 2131165204;
        public static int ink = 2131165207;
        public static int leaving_reflow_mode = 2131165215;
        public static int more = 2131165232;
        public static int no = 2131165213;
        public static int no_further_occurrences_found = 2131165198;
        public static int no_media_hint = 2131165187;
        public static int no_media_warning = 2131165186;
        public static int no_text_selected = 2131165219;
        public static int not_supported = 2131165230;
        public static int nothing_to_save = 2131165221;
        public static int okay = 2131165228;
        public static int outline_title = 2131165193;
        public static int parent_directory = 2131165211;
        public static int picker_title_App_Ver_Dir = 2131165192;
        public static int print = 2131165209;
        public static int print_failed = 2131165216;
        public static int save = 2131165208;
        public static int search = 2131165200;
        public static int search_backwards = 2131165189;
        public static int search_document = 2131165191;
        public static int search_forwards = 2131165190;
        public static int searching_ = 2131165196;
        public static int select = 2131165199;
        public static int select_text = 2131165217;
        public static int strike_out = 2131165202;
        public static int text_not_found = 2131165195;
        public static int toggle_links = 2131165197;
        public static int toggle_reflow_mode = 2131165236;
        public static int underline = 2131165205;
        public static int version = 2131165185;
        public static int yes = 2131165212;
    }

    public static final class style {
        public static int AppBaseTheme = 2131230720;
    }
}
