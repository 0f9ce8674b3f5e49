package com.taobao.tao.purchase.core;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int divider_color = 0x7f040177;
        public static final int divider_padding = 0x7f040178;
        public static final int indicator_color = 0x7f040230;
        public static final int indicator_height = 0x7f040231;
        public static final int scroll_offset = 0x7f0403c7;
        public static final int should_expand = 0x7f0403e0;
        public static final int tab_background = 0x7f04044c;
        public static final int tab_padding_left_right = 0x7f04044d;
        public static final int text_all_caps = 0x7f04045d;
        public static final int underline_color = 0x7f040585;
        public static final int underline_height = 0x7f040586;
        public static final int trade_uik_autoScaleFeature = 0x7f0404af;
        public static final int trade_uik_binaryPageFeature = 0x7f0404b0;
        public static final int trade_uik_bounceScrollFeature = 0x7f0404b1;
        public static final int trade_uik_cellAnimatorFeature = 0x7f0404b2;
        public static final int trade_uik_clickDrawableMaskFeature = 0x7f0404b3;
        public static final int trade_uik_clickViewMaskFeature = 0x7f0404b4;
        public static final int trade_uik_dragToRefreshFeature = 0x7f0404b5;
        public static final int trade_uik_imageShapeFeature = 0x7f0404b6;
        public static final int trade_uik_imagesavefeature = 0x7f0404b7;
        public static final int trade_uik_parallaxScrollFeature = 0x7f0404b8;
        public static final int trade_uik_pencilShapeFeature = 0x7f0404b9;
        public static final int trade_uik_pinnedHeaderFeature = 0x7f0404ba;
        public static final int trade_uik_pullToRefreshFeature = 0x7f0404bb;
        public static final int trade_uik_ratioFeature = 0x7f0404bc;
        public static final int trade_uik_recyclerCellAnimatorFeature = 0x7f0404bd;
        public static final int trade_uik_rotateFeature = 0x7f0404be;
        public static final int trade_uik_roundFeature = 0x7f0404bf;
        public static final int trade_uik_roundRectFeature = 0x7f0404c0;
        public static final int trade_uik_stickyScrollFeature = 0x7f0404c1;

        private attr() {
        }
    }
    public static final class color {
        public static final int PC_A_A = 0x7f060055;
        public static final int PC_A_B = 0x7f060056;
        public static final int PC_A_C = 0x7f060057;
        public static final int PC_A_D = 0x7f060058;
        public static final int PC_A_E = 0x7f060059;
        public static final int PC_A_F = 0x7f06005a;
        public static final int PC_A_G = 0x7f06005b;
        public static final int PC_A_H = 0x7f06005c;
        public static final int PC_A_I = 0x7f06005d;
        public static final int PC_A_J = 0x7f06005e;
        public static final int PC_A_K = 0x7f06005f;
        public static final int PC_A_L = 0x7f060060;
        public static final int PC_A_M = 0x7f060061;
        public static final int PC_A_N = 0x7f060062;
        public static final int PC_B_A = 0x7f06006a;
        public static final int PC_B_B = 0x7f06006b;
        public static final int PC_B_C = 0x7f06006c;
        public static final int PC_B_D = 0x7f06006d;
        public static final int PC_B_F = 0x7f06006e;
        public static final int PC_B_G = 0x7f06006f;
        public static final int PC_B_H = 0x7f060070;
        public static final int PC_F_A = 0x7f060072;
        public static final int PC_F_B = 0x7f060073;
        public static final int PC_F_C = 0x7f060074;
        public static final int PC_F_D = 0x7f060075;
        public static final int PC_F_E = 0x7f060076;
        public static final int PC_F_F = 0x7f060077;
        public static final int PC_F_G = 0x7f060078;
        public static final int PC_F_H = 0x7f060079;
        public static final int PC_F_I = 0x7f06007a;
        public static final int PC_F_J = 0x7f06007b;
        public static final int PC_F_K = 0x7f06007c;
        public static final int PC_F_L = 0x7f06007d;
        public static final int PC_F_M = 0x7f06007e;
        public static final int PC_L_A = 0x7f06007f;
        public static final int PC_L_B = 0x7f060080;
        public static final int PC_L_C = 0x7f060081;
        public static final int PC_L_D = 0x7f060082;
        public static final int PC_L_E = 0x7f060083;
        public static final int PC_L_F = 0x7f060084;
        public static final int PC_L_G = 0x7f060085;
        public static final int PT_F_K = 0x7f060086;
        public static final int PT_F_L = 0x7f060087;
        public static final int PT_F_M = 0x7f060088;
        public static final int Purchase_Back_Bg_Normal = 0x7f06008a;
        public static final int Purchase_Back_Bg_Selected = 0x7f06008b;
        public static final int Purchase_Desc = 0x7f06008c;
        public static final int Purchase_Full_Panel_Cancel_Normal = 0x7f06008d;
        public static final int Purchase_Full_Panel_Cancel_Selected = 0x7f06008e;
        public static final int Purchase_Full_Panel_Confirm_Disable = 0x7f06008f;
        public static final int Purchase_Full_Panel_Confirm_Normal = 0x7f060090;
        public static final int Purchase_Full_Panel_Confirm_Press = 0x7f060091;
        public static final int Purchase_Full_Panel_Text_Disable = 0x7f060092;
        public static final int Purchase_Full_Panel_Text_Normal = 0x7f060093;
        public static final int Purchase_Half_Panel_Cancel_Disable = 0x7f060094;
        public static final int Purchase_Half_Panel_Cancel_Normal = 0x7f060095;
        public static final int Purchase_Half_Panel_Cancel_Press = 0x7f060096;
        public static final int Purchase_Half_Panel_Confirm_Disable = 0x7f060097;
        public static final int Purchase_Half_Panel_Confirm_Normal = 0x7f060098;
        public static final int Purchase_Half_Panel_Confirm_Press = 0x7f060099;
        public static final int Purchase_Half_Panel_Text_Disable = 0x7f06009a;
        public static final int Purchase_Half_Panel_Text_Normal = 0x7f06009b;
        public static final int Purchase_Holder_Arrow = 0x7f06009d;
        public static final int Purchase_Item_Bg_Disable = 0x7f06009e;
        public static final int Purchase_Item_Bg_Normal = 0x7f06009f;
        public static final int Purchase_Item_Bg_Press = 0x7f0600a0;
        public static final int Purchase_Operation_Tips = 0x7f0600a1;
        public static final int Purchase_Panel_Header_Bg = 0x7f0600a2;
        public static final int Purchase_Panel_Header_Icon = 0x7f0600a3;
        public static final int Purchase_Panel_Header_Line = 0x7f0600a4;
        public static final int Purchase_Panel_Header_Option = 0x7f0600a5;
        public static final int Purchase_Panel_Header_Title = 0x7f0600a6;
        public static final int Purchase_TextView_Default = 0x7f0600a7;
        public static final int Purchase_Title = 0x7f0600a8;
        public static final int Purchase_Warning_Tips = 0x7f0600a9;
        public static final int TC_A_A = 0x7f0600b2;
        public static final int TC_A_B = 0x7f0600b3;
        public static final int TC_A_C = 0x7f0600b4;
        public static final int TC_A_D = 0x7f0600b5;
        public static final int TC_A_E = 0x7f0600b6;
        public static final int TC_A_F = 0x7f0600b7;
        public static final int TC_A_G = 0x7f0600b8;
        public static final int TC_A_H = 0x7f0600b9;
        public static final int purchase_float_tips_bg = 0x7f06036b;
        public static final int purchase_price = 0x7f06036d;
        public static final int purchase_theme = 0x7f06036f;

        private color() {
        }
    }
    public static final class styleable {
        public static final int[] PagerSlidingTabStrip = {
            0x7f040177, 0x7f040178, 0x7f040230, 0x7f040231,
            0x7f0403c7, 0x7f0403e0, 0x7f04044c, 0x7f04044d,
            0x7f04045d, 0x7f040585, 0x7f040586
        };
        public static final int PagerSlidingTabStrip_divider_color = 0;
        public static final int PagerSlidingTabStrip_divider_padding = 1;
        public static final int PagerSlidingTabStrip_indicator_color = 2;
        public static final int PagerSlidingTabStrip_indicator_height = 3;
        public static final int PagerSlidingTabStrip_scroll_offset = 4;
        public static final int PagerSlidingTabStrip_should_expand = 5;
        public static final int PagerSlidingTabStrip_tab_background = 6;
        public static final int PagerSlidingTabStrip_tab_padding_left_right = 7;
        public static final int PagerSlidingTabStrip_text_all_caps = 8;
        public static final int PagerSlidingTabStrip_underline_color = 9;
        public static final int PagerSlidingTabStrip_underline_height = 10;
        public static final int[] TradeFeatureNameSpace = {
            0x7f0404af, 0x7f0404b0, 0x7f0404b1, 0x7f0404b2,
            0x7f0404b3, 0x7f0404b4, 0x7f0404b5, 0x7f0404b6,
            0x7f0404b7, 0x7f0404b8, 0x7f0404b9, 0x7f0404ba,
            0x7f0404bb, 0x7f0404bc, 0x7f0404bd, 0x7f0404be,
            0x7f0404bf, 0x7f0404c0, 0x7f0404c1
        };
        public static final int TradeFeatureNameSpace_trade_uik_autoScaleFeature = 0;
        public static final int TradeFeatureNameSpace_trade_uik_binaryPageFeature = 1;
        public static final int TradeFeatureNameSpace_trade_uik_bounceScrollFeature = 2;
        public static final int TradeFeatureNameSpace_trade_uik_cellAnimatorFeature = 3;
        public static final int TradeFeatureNameSpace_trade_uik_clickDrawableMaskFeature = 4;
        public static final int TradeFeatureNameSpace_trade_uik_clickViewMaskFeature = 5;
        public static final int TradeFeatureNameSpace_trade_uik_dragToRefreshFeature = 6;
        public static final int TradeFeatureNameSpace_trade_uik_imageShapeFeature = 7;
        public static final int TradeFeatureNameSpace_trade_uik_imagesavefeature = 8;
        public static final int TradeFeatureNameSpace_trade_uik_parallaxScrollFeature = 9;
        public static final int TradeFeatureNameSpace_trade_uik_pencilShapeFeature = 10;
        public static final int TradeFeatureNameSpace_trade_uik_pinnedHeaderFeature = 11;
        public static final int TradeFeatureNameSpace_trade_uik_pullToRefreshFeature = 12;
        public static final int TradeFeatureNameSpace_trade_uik_ratioFeature = 13;
        public static final int TradeFeatureNameSpace_trade_uik_recyclerCellAnimatorFeature = 14;
        public static final int TradeFeatureNameSpace_trade_uik_rotateFeature = 15;
        public static final int TradeFeatureNameSpace_trade_uik_roundFeature = 16;
        public static final int TradeFeatureNameSpace_trade_uik_roundRectFeature = 17;
        public static final int TradeFeatureNameSpace_trade_uik_stickyScrollFeature = 18;

        private styleable() {
        }
    }
    public static final class drawable {
        public static final int dialog_btn_bg = 0x7f0801d8;
        public static final int ic_launcher = 0x7f0802e9;
        public static final int psts_tab_bg = 0x7f0804a5;
        public static final int purchase_action_bar_back = 0x7f0804a6;
        public static final int purchase_back_bg_selector = 0x7f0804aa;
        public static final int purchase_checkbox_selected_disabled = 0x7f0804b0;
        public static final int purchase_checkbox_selected_normal = 0x7f0804b1;
        public static final int purchase_checkbox_selector = 0x7f0804b2;
        public static final int purchase_checkbox_unselected_disabled = 0x7f0804b3;
        public static final int purchase_checkbox_unselected_normal = 0x7f0804b4;
        public static final int purchase_full_panel_cancel_selector = 0x7f0804b9;
        public static final int purchase_full_panel_confirm_selector = 0x7f0804ba;
        public static final int purchase_full_panel_text_color = 0x7f0804bb;
        public static final int purchase_half_panel_cancel_selector = 0x7f0804bc;
        public static final int purchase_half_panel_confirm_selector = 0x7f0804bd;
        public static final int purchase_half_panel_text_color = 0x7f0804be;
        public static final int purchase_item_bg = 0x7f0804c0;
        public static final int purchase_progress_bg = 0x7f0804c2;
        public static final int trade_wheel_center = 0x7f08061b;
        public static final int uik_list_logo = 0x7f08068d;

        private drawable() {
        }
    }
    public static final class id {
        public static final int btn_back = 0x7f0a017b;
        public static final int btn_confirm = 0x7f0a0180;
        public static final int fl_container = 0x7f0a03c4;
        public static final int ll_bottom_bar = 0x7f0a0528;
        public static final int ll_text = 0x7f0a0541;
        public static final int lv_content = 0x7f0a0559;
        public static final int pb_progress = 0x7f0a069b;
        public static final int rl_action_bar = 0x7f0a07cc;
        public static final int rl_bottom_bar = 0x7f0a07ce;
        public static final int rl_clear_file_cache = 0x7f0a07cf;
        public static final int rl_clear_mem_cache = 0x7f0a07d0;
        public static final int rl_float_tips = 0x7f0a07d3;
        public static final int rl_frame = 0x7f0a07d4;
        public static final int rl_progress = 0x7f0a07d8;
        public static final int tabs = 0x7f0a08ea;
        public static final int tv_OK = 0x7f0a09b1;
        public static final int tv_cancel = 0x7f0a09ba;
        public static final int tv_confirm = 0x7f0a09c2;
        public static final int tv_float_tips_content = 0x7f0a09d2;
        public static final int tv_price_label = 0x7f0a09f4;
        public static final int tv_text = 0x7f0a0a13;
        public static final int tv_title = 0x7f0a0a18;
        public static final int tv_total_price = 0x7f0a0a1b;
        public static final int v_line = 0x7f0a0aa3;
        public static final int vp_setting = 0x7f0a0ad8;

        private id() {
        }
    }
    public static final class layout {
        public static final int main = 0x7f0c0168;
        public static final int purchase_action_bar = 0x7f0c023b;
        public static final int purchase_activity = 0x7f0c023c;
        public static final int purchase_bottom_bar = 0x7f0c023d;
        public static final int purchase_float_tips = 0x7f0c023f;
        public static final int purchase_progress_layout = 0x7f0c0274;
        public static final int purchase_warning_dialog = 0x7f0c0275;
        public static final int trade_container_dialog = 0x7f0c02f6;
        public static final int trade_setting_dialog = 0x7f0c02f7;
        public static final int trade_template_setting_board = 0x7f0c02f8;

        private layout() {
        }
    }
    public static final class string {
        public static final int purchase_action_bar_title = 0x7f10044f;
        public static final int purchase_activity_confirm_btn_text = 0x7f100450;
        public static final int purchase_address_address_default = 0x7f100451;
        public static final int purchase_address_agency_default = 0x7f100452;
        public static final int purchase_address_mobile_default = 0x7f100453;
        public static final int purchase_address_name_default = 0x7f100454;
        public static final int purchase_back_text = 0x7f100455;
        public static final int purchase_cancel_btn_text = 0x7f100458;
        public static final int purchase_capacity_tip = 0x7f100459;
        public static final int purchase_date_picker_day_text = 0x7f10045b;
        public static final int purchase_date_picker_month_text = 0x7f10045c;
        public static final int purchase_date_picker_time_split_text = 0x7f10045d;
        public static final int purchase_date_picker_title = 0x7f10045e;
        public static final int purchase_date_picker_year_text = 0x7f10045f;
        public static final int purchase_delivery_enough_capacity = 0x7f100462;
        public static final int purchase_dialog_cancel_btn_text = 0x7f100463;
        public static final int purchase_dialog_confirm_btn_text = 0x7f100464;
        public static final int purchase_edit_count_title = 0x7f100465;
        public static final int purchase_gift_item_price_default = 0x7f100466;
        public static final int purchase_gift_item_quantity_default = 0x7f100467;
        public static final int purchase_gift_item_subtitle_default = 0x7f100468;
        public static final int purchase_item_info_price_default = 0x7f100469;
        public static final int purchase_item_info_quantity_default = 0x7f10046a;
        public static final int purchase_item_info_sku_default = 0x7f10046b;
        public static final int purchase_item_info_title_default = 0x7f10046c;
        public static final int purchase_item_info_weight_default = 0x7f10046d;
        public static final int purchase_progress_view_hint = 0x7f100473;
        public static final int purchase_quantity_decrease_text = 0x7f100474;
        public static final int purchase_quantity_increase_text = 0x7f100475;
        public static final int purchase_quantity_num_default = 0x7f100476;
        public static final int purchase_quantity_title_default = 0x7f100477;
        public static final int purchase_save_btn_text = 0x7f100478;
        public static final int purchase_search_view_hint = 0x7f100479;
        public static final int purchase_select_date = 0x7f10047a;
        public static final int purchase_select_time = 0x7f10047b;
        public static final int purchase_total_price_default = 0x7f10047c;
        public static final int purchase_total_price_label = 0x7f10047d;
        public static final int trade_dialog_cancel_btn_text = 0x7f100643;
        public static final int trade_dialog_confirm_btn_text = 0x7f100644;
        public static final int trade_dialog_title_text = 0x7f100645;
        public static final int trade_icon_back = 0x7f100646;
        public static final int trade_icon_question = 0x7f100647;
        public static final int trade_icon_right_arrow = 0x7f100648;
        public static final int trade_setting_clear_cache_finished = 0x7f10064a;
        public static final int trade_setting_clear_file_cache_text = 0x7f10064b;
        public static final int trade_setting_clear_memory_cache_text = 0x7f10064c;
        public static final int trade_setting_template_board_title = 0x7f10064d;
        public static final int uik_refresh_arrow = 0x7f10082d;

        private string() {
        }
    }
    public static final class style {
        public static final int Purchase_Activity = 0x7f11017e;
        public static final int Purchase_BaseDialog = 0x7f11017f;
        public static final int Trade_SettingDialog = 0x7f110293;

        private style() {
        }
    }
}
