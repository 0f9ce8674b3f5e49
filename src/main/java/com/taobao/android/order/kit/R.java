package com.taobao.android.order.kit;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int current_step = 2131362434;
        public static final int rl_order_total_pay = 2131363799;
        public static final int tv_order_total_pay_title = 2131364332;
        public static final int tv_order_total_pay_price = 2131364331;
        public static final int step_name_ll = 2131364031;
        public static final int step_name = 2131364030;
        public static final int step_desc = 2131364028;
        public static final int step_price = 2131364035;
        public static final int step_status_desc_container = 2131364037;
        public static final int step_status_desc = 2131364036;
        public static final int step_info_container = 2131364029;
        public static final int step_pay_detail_container = 2131364032;
        public static final int step_pay_listview = 2131364033;
        public static final int ll_tab = 2131363135;
        public static final int line_divider = 2131363079;
        public static final int ll_order_contact_phone = 2131363127;
        public static final int ll_order_contact_ww = 2131363128;
        public static final int item_title_tips = 2131362986;
        public static final int tv_contact_phone = 2131364292;
        public static final int tv_contact_ww = 2131364293;
        public static final int ll_order_status = 2131363130;
        public static final int tv_orderStatus = 2131364324;
        public static final int iv_logistic_expend = 2131363016;
        public static final int ll_logistic_info = 2131363124;
        public static final int tv_logistic_info_time = 2131364312;
        public static final int tv_logistic_info = 2131364311;
        public static final int item_value_view = 2131362990;
        public static final int ll_address_cell = 2131363111;
        public static final int tv_payinfo_name = 2131364335;
        public static final int tv_payinfo_value = 2131364336;
        public static final int item_value = 2131362988;
        public static final int ll_memo = 2131363125;
        public static final int tv_memo_info = 2131364313;
        public static final int tv_memo_more = 2131364314;
        public static final int tv_originalFee = 2131364333;
        public static final int tv_promotionFee = 2131364346;
        public static final int rl_seller = 2131363802;
        public static final int adaptive = 2131361919;
        public static final int line1 = 2131363076;
        public static final int line2 = 2131363077;
        public static final int biz_label_copy = 2131362129;
        public static final int tv_deliver_address = 2131364296;
        public static final int gallery_iv = 2131362784;
        public static final int view_bg = 2131364531;
        public static final int order_op_btn = 2131363435;
        public static final int orderlist_title_tv = 2131363465;
        public static final int orderlist_checkbox_layout = 2131363457;
        public static final int orderlist_count_tv = 2131363458;
        public static final int orderlist_refund_status_tv = 2131363460;
        public static final int orderlist_sku_tv = 2131363464;
        public static final int orderlist_button = 2131363456;
        public static final int orderlist_total_layout = 2131363466;
        public static final int order_list_price_tv = 2131363421;
        public static final int order_list_post_fee_tv = 2131363419;
        public static final int orderlist_goods_iv = 2131363459;
        public static final int orderlist_shop_icon = 2131363462;

        public static final int label_layout = 2131363046;
        public static final int label_title_container = 2131363049;
        public static final int label_title = 2131363048;
        public static final int label_text_container = 2131363047;
        public static final int label_icon = 2131363045;
        public static final int label_arrow = 2131363039;
        public static final int label_desc = 2131363040;

        public static final int warn_tips_view = 2131364574;
        public static final int warn_tips_title = 2131364573;
        public static final int step_pay_title = 2131364034;
        public static final int timeout_icon = 2131364132;
        public static final int timeout_title = 2131364133;
        public static final int warn_tips_icon = 2131364572;
        public static final int gallery_close_btn = 2131362783;
        public static final int order_price_detail_container = 2131363441;

        public static final int tv_deliver_phone = 2131364299;

        public static final int item_title = 2131362985;

        public static final int order_list_goods_total_tv_text = 2131363417;

        public static final int tv_deliver_name_title = 2131364298;
        public static final int tv_deliver_name = 2131364297;
        public static final int tv_shopName = 2131364360;
        public static final int orderlist_shop_check = 2131363461;

        public static final int biz_label_desc_container = 2131362130;
        public static final int biz_label_desc_title = 2131362131;
        public static final int biz_label_desc_value = 2131362132;
        public static final int buttons_layout = 2131362214;
        public static final int goods_title_layout = 2131362797;
        public static final int icon_contact_ww = 2131362919;
        public static final int icon_logistic = 2131362921;
        public static final int item_value_tips = 2131362989;
        public static final int label_detail_container = 2131363041;
        public static final int label_detail_desc = 2131363042;
        public static final int label_detail_title = 2131363043;
        public static final int label_detail_value = 2131363044;
        public static final int line = 2131363075;
        public static final int ll_order_pay_info = 2131363129;
        public static final int order_extra_info_container = 2131363411;
        public static final int order_icon_shop = 2131363412;
        public static final int order_list_price_total_tv_text = 2131363420;
        public static final int order_main_info_container = 2131363426;
        public static final int order_mainext_info_container = 2131363427;
        public static final int order_pay_detail_container = 2131363436;
        public static final int order_pay_detail_divider = 2131363437;
        public static final int order_pay_detail_divider_arrow = 2131363438;
        public static final int order_pay_detail_divider_line = 2131363439;
        public static final int order_pay_detail_icon = 2131363440;
        public static final int order_status_info = 2131363445;
        public static final int order_status_iv = 2131363446;
        public static final int orderlist_shop_uncheck_iv = 2131363463;
        public static final int popwindow_layout = 2131363524;
        public static final int rl_order_12_hongbao = 2131363798;
        public static final int steppay_op_view = 2131364038;
        public static final int title_rr = 2131364147;
        public static final int tv_orderStatus_layout = 2131364325;
        public static final int tv_order_confirm_time = 2131364327;
        public static final int tv_order_status_describe = 2131364329;
        public static final int unit_dp = 2131364483;
        public static final int unit_sp = 2131364484;

    }

    public static final class drawable {
        private drawable() {
        }

        public static final int order_detail_memo_icon = 2131231771;
        public static final int order_head_arrow = 2131231776;
        public static final int order_item_service_tag = 2131231779;
        public static final int order_rainbow = 2131231797;
        public static final int order_btn_public_white_press = 2131231760;
        public static final int order_btn_public_white_nor = 2131231759;
        public static final int order_btn_orange_press = 2131231758;
        public static final int order_btn_orange_nor = 2131231757;
        public static final int order_default_goods_bg = 2131231770;
        public static final int order_step_btn_red = 2131231806;

        public static final int order_action_bar_back = 2131231749;
        public static final int order_list_other_btn_bg = 2131231781;
        public static final int order_red_btn_bg = 2131231798;

        public static final int order_close_banner = 2131231769;

        public static final int order_loading_bg = 2131231784;

        public static final int order_group_checkbox = 2131231775;
        public static final int order_status_icon = 2131231805;

        public static final int order_detail_paydetail_arrow = 2131231772;
        public static final int order_more_down_bg = 2131231787;

        public static final int order_net_error_btn_bg = 2131231790;

        public static final int order_address_icon = 2131231753;
        public static final int order_back_btn_bg = 2131231756;
        public static final int order_btn_space = 2131231761;
        public static final int order_btn_white = 2131231762;
        public static final int order_btn_white_disable = 2131231763;
        public static final int order_btn_white_normal = 2131231764;
        public static final int order_btn_white_pressed = 2131231765;
        public static final int order_checkbox_goods_disable = 2131231766;
        public static final int order_checkbox_goods_normal = 2131231767;
        public static final int order_checkbox_goods_on = 2131231768;
        public static final int order_detail_phone = 2131231773;
        public static final int order_detail_wangwang = 2131231774;
        public static final int order_icon_public_arrow_down_a = 2131231777;
        public static final int order_icon_public_arrow_up_a = 2131231778;
        public static final int order_list_shop_bg = 2131231782;
        public static final int order_logistics_icon = 2131231785;
        public static final int order_more_up_bg = 2131231788;
        public static final int order_net_error = 2131231789;
        public static final int order_no_data = 2131231791;
        public static final int order_normal_arrow = 2131231793;
        public static final int order_tb_icon_detail_shop = 2131231807;

    }


    public static final class dimen {
        private dimen() {
        }

        public static final int activity_horizontal_margin = 2131165304;
        public static final int activity_vertical_margin = 2131165306;
        public static final int order_detail_price_big_size = 2131165660;
        public static final int order_detail_price_small_size = 2131165661;
        public static final int order_detail_price_x_small_size = 2131165662;
        public static final int order_detail_auction_divider_height = 2131165657;
        public static final int order_font_10 = 2131165663;
        public static final int order_font_11 = 2131165664;
        public static final int order_font_12 = 2131165665;
        public static final int order_font_13 = 2131165666;
        public static final int order_font_14 = 2131165667;
        public static final int order_font_15 = 2131165668;
        public static final int order_font_16 = 2131165669;
        public static final int order_font_18 = 2131165671;
        public static final int order_font_20 = 2131165672;
        public static final int operate_btn_height = 2131165652;
        public static final int order_batch_btn_h = 2131165653;
        public static final int order_batch_btn_padding = 2131165654;
        public static final int order_batch_btn_right = 2131165655;
        public static final int order_btn_padding = 2131165656;
        public static final int order_detail_popwin_width = 2131165659;
        public static final int order_detail_popwin_height = 2131165658;

        public static final int order_font_17 = 2131165670;
        public static final int order_font_24 = 2131165673;
        public static final int order_font_9 = 2131165674;

    }

    public static final class color {
        private color() {
        }

        public static final int order_global_background = 2131100415;
        public static final int order_detail_head_text_color = 2131100407;
        public static final int order_detail_highlight_text_color = 2131100408;
        public static final int order_detail_gray_text_color = 2131100406;
        public static final int order_detail_auction_text_color = 2131100404;
        public static final int order_detail_auction_bg_color = 2131100403;
        public static final int order_detail_bottom_text_color = 2131100405;
        public static final int order_btn_pressed_bg_dark = 2131100400;
        public static final int order_detail_logistics_text_color = 2131100409;
        public static final int order_net_retry_btn_text_color = 2131100433;
        public static final int order_detail_seller_text_color = 2131100411;
        public static final int order_detail_pay_detail_actual_fee_price_color = 2131100410;

        public static final int order_a_orange = 2131100394;
        public static final int order_b_e = 2131100396;
        public static final int order_b_g = 2131100397;
        public static final int order_b_b = 2131100395;
        public static final int order_big_f = 2131100398;
        public static final int order_big_l = 2131100399;
        public static final int order_c_white = 2131100402;

        public static final int order_f_c = 2131100412;
        public static final int order_f_g = 2131100413;
        public static final int order_l_b = 2131100423;
        public static final int order_l_c = 2131100424;

        public static final int order_list_tab_select_tv = 2131100429;
        public static final int order_list_tab_normal_tv = 2131100428;
        public static final int order_list_no_data_bg = 2131100427;
        public static final int order_loading_bg = 2131100430;

        public static final int order_tab_text = 2131100446;
        public static final int order_title_bg = 2131100447;
        public static final int order_title_btn_bg = 2131100448;
        public static final int order_line_divider_color = 2131100425;

        public static final int order_bundle_divider_color = 2131100401;
        public static final int order_f_k = 2131100414;
        public static final int order_item_background = 2131100416;
        public static final int order_item_extra_info = 2131100417;
        public static final int order_item_extra_info_highlight = 2131100418;
        public static final int order_item_main_ext_info = 2131100419;
        public static final int order_item_server_bg = 2131100420;
        public static final int order_item_server_title = 2131100421;
        public static final int order_k_black_light_6 = 2131100422;
        public static final int order_logistic_hight_light_textColor = 2131100431;
        public static final int order_net_sub_tips_color = 2131100434;
        public static final int order_no_data_sub_title_text_color = 2131100435;
        public static final int order_no_data_title_text_color = 2131100436;
        public static final int order_normal_color = 2131100437;
        public static final int order_refund_status_color = 2131100438;
        public static final int order_status_bg_color = 2131100445;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] OrderServicePresenter1 = new int[]{2130969381};
        public static final int OrderEllipsizableView_order_horizontal_space1 = 0;
        public static final int OrderEllipsizableView_order_max_visible_num1 = 1;
        public static final int OrderServicePresenter1_order_text_size_unit1 = 0;
        public static final int[] OrderEllipsizableView = new int[]{2130969379, 2130969380};
    }

    public static final class string {
        private string() {
        }

        public static final int my_order = 2131755920;
        public static final int net_error_button = 2131755939;
        public static final int net_error_sub_tips = 2131755940;
        public static final int net_error_tips = 2131755941;
        public static final int order_call_phone_unavailable_tip = 2131755965;
        public static final int order_detail = 2131755968;
        public static final int order_leave = 2131755972;
        public static final int order_list_more = 2131755973;
        public static final int order_loading_view_hint = 2131755975;
        public static final int order_more_tv = 2131755976;
        public static final int order_no_data = 2131755977;
        public static final int order_no_order_sub_tips = 2131755979;
        public static final int order_no_order_tips = 2131755980;
        public static final int order_search = 2131755982;
        public static final int sub_image = 2131756348;
    }

    public static final class anim {
        private anim() {
        }

        public static final int anim_dialog_show = 2130771987;
        public static final int anim_dialog_hide = 2130771986;
    }

    public static final class attr {
        private attr() {
        }

        public static final int order_horizontal_space1 = 2130969379;
        public static final int order_max_visible_num1 = 2130969380;
        public static final int order_text_size_unit1 = 2130969381;
    }

    public static final class style {
        private style() {
        }

        public static final int PopupAnimation = 2131820916;
    }

    public static final class layout {
        private layout() {
        }

        public static final int order_detail_container = 2131493323;

        public static final int order_list_item_pay = 2131493352;

        public static final int order_detail_orderinfo = 2131493328;

        public static final int order_item_divider_bg = 2131493342;
        public static final int order_detail_status_tb = 2131493335;
        public static final int order_detail_talkseller = 2131493338;
        public static final int order_popupwindow = 2131493361;

        public static final int order_item_divider = 2131493341;
        public static final int order_gallery = 2131493340;

        public static final int order_list_item_goods = 2131493350;
        public static final int order_list_item_operate = 2131493351;
        public static final int order_detail_paydetail_v2 = 2131493332;
        public static final int order_list_item_button = 2131493347;
        public static final int order_list_item_button_highlight = 2131493348;
        public static final int order_detail_orderinfo_item = 2131493329;
        public static final int order_detail_address = 2131493322;

        public static final int order_list_item_shop = 2131493353;

        public static final int order_bundle_divider = 2131493318;
        public static final int order_detail_label = 2131493324;
        public static final int order_detail_label_item = 2131493325;
        public static final int order_detail_logistic = 2131493326;
        public static final int order_detail_memo = 2131493327;
        public static final int order_detail_paydetail = 2131493330;
        public static final int order_detail_paydetail_item = 2131493331;
        public static final int order_detail_seller = 2131493333;
        public static final int order_detail_step_pay_info = 2131493336;
        public static final int order_detail_step_pay_info_item = 2131493337;
        public static final int order_detail_timeout = 2131493339;
        public static final int order_line_divider = 2131493343;
        public static final int order_list_item_extrainfo = 2131493349;
        public static final int order_step_pop_button = 2131493364;
        public static final int order_step_pop_item = 2131493365;
        public static final int order_step_popwindow = 2131493366;

    }

}
