package com.sellelor.component;

public final class R {

    public static final class array {
        public static int gnet_global_code = 2130903046;

        private array() {
        }
    }

    public static final class attr {
        public static int qs_barrage_float_drawable = 2130970060;
        public static int qs_barrage_item_drawable = 2130970061;
        public static int qs_barrage_item_padding = 2130970062;
        public static int qs_barrage_padding_start = 2130970063;

        private attr() {
        }
    }

    public static final class color {
        public static int qs_comp_black = 2131101135;
        public static int qs_comp_black_10 = 2131101136;
        public static int qs_comp_black_25 = 2131101137;
        public static int qs_comp_black_30 = 2131101138;
        public static int qs_comp_black_50 = 2131101139;
        public static int qs_comp_black_70 = 2131101140;
        public static int qs_comp_black_90 = 2131101141;
        public static int qs_comp_color_icon_item_bg = 2131101142;
        public static int qs_comp_color_red = 2131101143;
        public static int qs_comp_color_white = 2131101144;
        public static int qs_comp_color_white_60 = 2131101145;
        public static int qs_comp_paint_blue = 2131101146;
        public static int qs_comp_transparent = 2131101147;
        public static int qs_comp_white = 2131101148;
        public static int qs_comp_white_25 = 2131101149;
        public static int qs_comp_white_40 = 2131101150;

        private color() {
        }
    }

    public static final class drawable {
        public static int qs_announcement_arrow = 2131234787;
        public static int qs_announcement_trumpet = 2131234788;
        public static int qs_bg_audience_enter = 2131234790;
        public static int qs_bg_handup_tip = 2131234791;
        public static int qs_bg_item_chat = 2131234792;
        public static int qs_bg_new_message_tip = 2131234793;
        public static int qs_comp_recycler_list_divider = 2131234797;
        public static int qs_comp_search_bg = 2131234798;
        public static int qs_ic_comp_search = 2131234799;
        public static int qs_live_image_span_role_guest = 2131234800;
        public static int qs_live_image_span_role_host = 2131234801;
        public static int qs_live_image_span_role_joint_host = 2131234802;
        public static int qs_new_message_arrow = 2131234803;

        private drawable() {
        }
    }

    public static final class id {
        public static int announce_arrow = 2131361922;
        public static int announce_container = 2131361923;
        public static int announce_layout = 2131361924;
        public static int announce_text = 2131361925;
        public static int announce_tip = 2131361926;
        public static int announce_trumpet = 2131361927;
        public static int announcement = 2131361928;
        public static int appbar_title = 2131361938;
        public static int audience_enter_text = 2131361951;
        public static int audience_text = 2131361952;
        public static int container = 2131362306;
        public static int gnet_area_choice_cancel = 2131363065;
        public static int gnet_area_choice_status_bar = 2131363066;
        public static int ic_search = 2131363655;
        public static int id_area_code_rv = 2131363665;
        public static int id_area_code_sb = 2131363666;
        public static int id_search_edit = 2131363670;
        public static int new_message_layout = 2131364614;
        public static int new_message_tip = 2131364615;
        public static int qs_chat_text = 2131364804;
        public static int qs_handup_container = 2131364807;
        public static int qs_handup_tip_label = 2131364808;
        public static int qs_live_barrage_handup_tip = 2131364809;
        public static int recycler = 2131364842;
        public static int recycler_layout = 2131364852;
        public static int toolbar = 2131365414;
        public static int tv_catalog = 2131365559;
        public static int tv_code = 2131365568;
        public static int tv_title = 2131365937;

        private id() {
        }
    }

    public static final class layout {
        public static int qs_comp_barrage_recyclerview = 2131559390;
        public static int qs_comp_item_chat = 2131559391;
        public static int qs_comp_layout_announcement = 2131559392;
        public static int qs_comp_layout_area_code = 2131559393;
        public static int qs_comp_layout_area_code_item = 2131559394;
        public static int qs_comp_layout_float_enter = 2131559395;
        public static int qs_comp_layout_handup_tip = 2131559396;

        private layout() {
        }
    }

    public static final class string {
        public static int chat_barrage_pic = 2131951696;
        public static int gnet_china = 2131952215;
        public static int gnet_register_global_roaming = 2131953118;
        public static int qs_announcement_tip = 2131955769;
        public static int qs_audience_enter_tip = 2131955770;
        public static int qs_audience_shop_tip = 2131955771;
        public static int qs_chat_role_admin = 2131955772;
        public static int qs_chat_role_guest = 2131955773;
        public static int qs_chat_role_host = 2131955774;
        public static int qs_chat_role_joint_host = 2131955775;
        public static int qs_handup_tip_label = 2131955776;
        public static int qs_handup_tip_text = 2131955777;
        public static int qs_new_message_tip = 2131955778;

        private string() {
        }
    }

    public static final class style {
        public static int QSCompActivityTheme = 2132017586;
        public static int QSCompBaseActivityTheme = 2132017587;

        private style() {
        }
    }

    private R() {
    }

    public static final class styleable {
        public static int LiveBarrageRecyclerView_qs_barrage_float_drawable = 0;
        public static int LiveBarrageRecyclerView_qs_barrage_item_drawable = 1;
        public static int LiveBarrageRecyclerView_qs_barrage_item_padding = 2;
        public static int LiveBarrageRecyclerView_qs_barrage_padding_start = 3;
        public static int[] LiveBarrageRecyclerView = {2130970060, 2130970061, 2130970062, 2130970063};

        private styleable() {
        }
    }
}
