package com.taobao.android.purchase.kit;

public final class R {
	private R() {}

	public static final class attr {
		public static final int divider_color=0x7f040177;
		public static final int divider_padding=0x7f040178;
		public static final int indicator_color=0x7f040230;
		public static final int indicator_height=0x7f040231;
		public static final int scroll_offset=0x7f0403c7;
		public static final int should_expand=0x7f0403e0;
		public static final int tab_background=0x7f04044c;
		public static final int tab_padding_left_right=0x7f04044d;
		public static final int text_all_caps=0x7f04045d;
		public static final int underline_color=0x7f040585;
		public static final int underline_height=0x7f040586;
		public static final int trade_uik_autoScaleFeature=0x7f0404af;
		public static final int trade_uik_binaryPageFeature=0x7f0404b0;
		public static final int trade_uik_bounceScrollFeature=0x7f0404b1;
		public static final int trade_uik_cellAnimatorFeature=0x7f0404b2;
		public static final int trade_uik_clickDrawableMaskFeature=0x7f0404b3;
		public static final int trade_uik_clickViewMaskFeature=0x7f0404b4;
		public static final int trade_uik_dragToRefreshFeature=0x7f0404b5;
		public static final int trade_uik_imageShapeFeature=0x7f0404b6;
		public static final int trade_uik_imagesavefeature=0x7f0404b7;
		public static final int trade_uik_parallaxScrollFeature=0x7f0404b8;
		public static final int trade_uik_pencilShapeFeature=0x7f0404b9;
		public static final int trade_uik_pinnedHeaderFeature=0x7f0404ba;
		public static final int trade_uik_pullToRefreshFeature=0x7f0404bb;
		public static final int trade_uik_ratioFeature=0x7f0404bc;
		public static final int trade_uik_recyclerCellAnimatorFeature=0x7f0404bd;
		public static final int trade_uik_rotateFeature=0x7f0404be;
		public static final int trade_uik_roundFeature=0x7f0404bf;
		public static final int trade_uik_roundRectFeature=0x7f0404c0;
		public static final int trade_uik_stickyScrollFeature=0x7f0404c1;

		private attr() {}
	}
	public static final class color {
		public static final int PC_A_A=0x7f060055;
		public static final int PC_A_B=0x7f060056;
		public static final int PC_A_C=0x7f060057;
		public static final int PC_A_D=0x7f060058;
		public static final int PC_A_E=0x7f060059;
		public static final int PC_A_F=0x7f06005a;
		public static final int PC_A_G=0x7f06005b;
		public static final int PC_A_H=0x7f06005c;
		public static final int PC_A_I=0x7f06005d;
		public static final int PC_A_J=0x7f06005e;
		public static final int PC_A_K=0x7f06005f;
		public static final int PC_A_L=0x7f060060;
		public static final int PC_A_M=0x7f060061;
		public static final int PC_A_N=0x7f060062;
		public static final int PC_A_O=0x7f060063;
		public static final int PC_A_P=0x7f060064;
		public static final int PC_A_Q=0x7f060065;
		public static final int PC_A_R=0x7f060066;
		public static final int PC_A_S=0x7f060067;
		public static final int PC_A_T=0x7f060068;
		public static final int PC_A_U=0x7f060069;
		public static final int PC_B_A=0x7f06006a;
		public static final int PC_B_B=0x7f06006b;
		public static final int PC_B_C=0x7f06006c;
		public static final int PC_B_D=0x7f06006d;
		public static final int PC_B_G=0x7f06006f;
		public static final int PC_B_H=0x7f060070;
		public static final int PC_B_I=0x7f060071;
		public static final int PC_F_A=0x7f060072;
		public static final int PC_F_B=0x7f060073;
		public static final int PC_F_C=0x7f060074;
		public static final int PC_F_D=0x7f060075;
		public static final int PC_F_E=0x7f060076;
		public static final int PC_F_F=0x7f060077;
		public static final int PC_F_G=0x7f060078;
		public static final int PC_F_H=0x7f060079;
		public static final int PC_F_I=0x7f06007a;
		public static final int PC_F_J=0x7f06007b;
		public static final int PC_F_K=0x7f06007c;
		public static final int PC_F_L=0x7f06007d;
		public static final int PC_F_M=0x7f06007e;
		public static final int PC_L_A=0x7f06007f;
		public static final int PC_L_C=0x7f060081;
		public static final int PC_L_D=0x7f060082;
		public static final int PC_L_E=0x7f060083;
		public static final int PC_L_F=0x7f060084;
		public static final int PC_L_G=0x7f060085;
		public static final int PT_F_K=0x7f060086;
		public static final int PT_F_L=0x7f060087;
		public static final int PT_F_M=0x7f060088;
		public static final int Purchase_Back_Bg_Normal=0x7f06008a;
		public static final int Purchase_Back_Bg_Selected=0x7f06008b;
		public static final int Purchase_Desc=0x7f06008c;
		public static final int Purchase_Full_Panel_Cancel_Normal=0x7f06008d;
		public static final int Purchase_Full_Panel_Cancel_Selected=0x7f06008e;
		public static final int Purchase_Full_Panel_Confirm_Disable=0x7f06008f;
		public static final int Purchase_Full_Panel_Confirm_Normal=0x7f060090;
		public static final int Purchase_Full_Panel_Confirm_Press=0x7f060091;
		public static final int Purchase_Full_Panel_Text_Disable=0x7f060092;
		public static final int Purchase_Full_Panel_Text_Normal=0x7f060093;
		public static final int Purchase_Half_Panel_Cancel_Disable=0x7f060094;
		public static final int Purchase_Half_Panel_Cancel_Normal=0x7f060095;
		public static final int Purchase_Half_Panel_Cancel_Press=0x7f060096;
		public static final int Purchase_Half_Panel_Confirm_Disable=0x7f060097;
		public static final int Purchase_Half_Panel_Confirm_Normal=0x7f060098;
		public static final int Purchase_Half_Panel_Confirm_Press=0x7f060099;
		public static final int Purchase_Half_Panel_Text_Disable=0x7f06009a;
		public static final int Purchase_Half_Panel_Text_Normal=0x7f06009b;
		public static final int Purchase_Half_Panel_Warning_Tips=0x7f06009c;
		public static final int Purchase_Holder_Arrow=0x7f06009d;
		public static final int Purchase_Item_Bg_Disable=0x7f06009e;
		public static final int Purchase_Item_Bg_Normal=0x7f06009f;
		public static final int Purchase_Item_Bg_Press=0x7f0600a0;
		public static final int Purchase_Operation_Tips=0x7f0600a1;
		public static final int Purchase_Panel_Header_Bg=0x7f0600a2;
		public static final int Purchase_Panel_Header_Icon=0x7f0600a3;
		public static final int Purchase_Panel_Header_Line=0x7f0600a4;
		public static final int Purchase_Panel_Header_Option=0x7f0600a5;
		public static final int Purchase_Panel_Header_Title=0x7f0600a6;
		public static final int Purchase_TextView_Default=0x7f0600a7;
		public static final int Purchase_Title=0x7f0600a8;
		public static final int Purchase_Warning_Tips=0x7f0600a9;
		public static final int TC_A_A=0x7f0600b2;
		public static final int TC_A_B=0x7f0600b3;
		public static final int TC_A_C=0x7f0600b4;
		public static final int TC_A_D=0x7f0600b5;
		public static final int TC_A_E=0x7f0600b6;
		public static final int TC_A_F=0x7f0600b7;
		public static final int TC_A_G=0x7f0600b8;
		public static final int TC_A_H=0x7f0600b9;
		public static final int purchase_float_tips_bg=0x7f06036b;
		public static final int purchase_price=0x7f06036d;
		public static final int purchase_theme=0x7f06036f;

		private color() {}
	}
	public static final class dimen {
		public static final int Purchase_Holder_Height_Min=0x7f070000;
		public static final int Purchase_Padding_0=0x7f070001;
		public static final int Purchase_Padding_0_2=0x7f070002;
		public static final int Purchase_Padding_1=0x7f070003;
		public static final int Purchase_Padding_2=0x7f070004;
		public static final int Purchase_Padding_3=0x7f070005;
		public static final int Purchase_Padding_4=0x7f070006;
		public static final int Purchase_Panel_Header_font=0x7f070007;
		public static final int Purchase_Panel_PopUp_Close_Height=0x7f070008;
		public static final int Purchase_Panel_PopUp_Item_Height=0x7f070009;
		public static final int Purchase_Panel_PopUp_Title_Height=0x7f07000a;
		public static final int Purchase_Panel_PopUp_Warning_Height=0x7f07000b;
		public static final int purchase_font_10=0x7f07020f;
		public static final int purchase_font_11=0x7f070210;
		public static final int purchase_font_12=0x7f070211;
		public static final int purchase_font_13=0x7f070212;
		public static final int purchase_font_14=0x7f070213;
		public static final int purchase_font_15=0x7f070214;
		public static final int purchase_font_16=0x7f070215;
		public static final int purchase_font_17=0x7f070216;
		public static final int purchase_font_18=0x7f070217;
		public static final int purchase_font_19=0x7f070218;
		public static final int purchase_font_20=0x7f070219;
		public static final int purchase_font_21=0x7f07021a;
		public static final int purchase_font_24=0x7f07021b;
		public static final int purchase_font_9=0x7f07021c;

		private dimen() {}
	}
	public static final class drawable {
		public static final int dialog_btn_bg=0x7f0801d8;
		public static final int ic_launcher=0x7f0802e9;
		public static final int psts_tab_bg=0x7f0804a5;
		public static final int purchase_address_color_line=0x7f0804a7;
		public static final int purchase_address_line=0x7f0804a8;
		public static final int purchase_back=0x7f0804a9;
		public static final int purchase_back_bg_selector=0x7f0804aa;
		public static final int purchase_btn=0x7f0804ab;
		public static final int purchase_btn_color=0x7f0804ac;
		public static final int purchase_btn_disabled=0x7f0804ad;
		public static final int purchase_btn_normal=0x7f0804ae;
		public static final int purchase_btn_pressed=0x7f0804af;
		public static final int purchase_checkbox_selected_disabled=0x7f0804b0;
		public static final int purchase_checkbox_selected_normal=0x7f0804b1;
		public static final int purchase_checkbox_selector=0x7f0804b2;
		public static final int purchase_checkbox_unselected_disabled=0x7f0804b3;
		public static final int purchase_checkbox_unselected_normal=0x7f0804b4;
		public static final int purchase_confirm_btn=0x7f0804b5;
		public static final int purchase_confirm_btn_normal=0x7f0804b6;
		public static final int purchase_confirm_btn_pressed=0x7f0804b7;
		public static final int purchase_divider_dash=0x7f0804b8;
		public static final int purchase_full_panel_cancel_selector=0x7f0804b9;
		public static final int purchase_full_panel_confirm_selector=0x7f0804ba;
		public static final int purchase_full_panel_text_color=0x7f0804bb;
		public static final int purchase_half_panel_cancel_selector=0x7f0804bc;
		public static final int purchase_half_panel_confirm_selector=0x7f0804bd;
		public static final int purchase_half_panel_text_color=0x7f0804be;
		public static final int purchase_image_border=0x7f0804bf;
		public static final int purchase_item_bg=0x7f0804c0;
		public static final int purchase_link=0x7f0804c1;
		public static final int purchase_quantity_left=0x7f0804c3;
		public static final int purchase_quantity_left_disabled=0x7f0804c4;
		public static final int purchase_quantity_left_down=0x7f0804c5;
		public static final int purchase_quantity_left_normal=0x7f0804c6;
		public static final int purchase_quantity_right=0x7f0804c7;
		public static final int purchase_quantity_right_disabled=0x7f0804c8;
		public static final int purchase_quantity_right_down=0x7f0804c9;
		public static final int purchase_quantity_right_normal=0x7f0804ca;
		public static final int purchase_submit=0x7f0804cb;
		public static final int purchase_tips=0x7f0804cc;
		public static final int purchase_yushou_cancel=0x7f0804cd;
		public static final int purchase_yushou_cancel_normal=0x7f0804ce;
		public static final int purchase_yushou_cancel_pressed=0x7f0804cf;
		public static final int purchase_yushou_confirm=0x7f0804d0;
		public static final int purchase_yushou_confirm_normal=0x7f0804d1;
		public static final int purchase_yushou_confirm_pressed=0x7f0804d2;
		public static final int trade_wheel_center=0x7f08061b;
		public static final int uik_list_logo=0x7f08068d;

		private drawable() {}
	}
	public static final class id {
		public static final int adaptive=0x7f0a007f;
		public static final int btn_save=0x7f0a0186;
		public static final int btn_send=0x7f0a018a;
		public static final int btn_sumit=0x7f0a018b;
		public static final int cb_check=0x7f0a01b7;
		public static final int container_left=0x7f0a01ed;
		public static final int container_right=0x7f0a01ee;
		public static final int coupon_check=0x7f0a0206;
		public static final int coupon_detail=0x7f0a0207;
		public static final int coupon_detail_icon=0x7f0a0208;
		public static final int coupon_detail_title=0x7f0a0209;
		public static final int coupon_icon=0x7f0a020a;
		public static final int et_input=0x7f0a0365;
		public static final int et_num=0x7f0a0366;
		public static final int fl_container=0x7f0a03c4;
		public static final int floattips_background=0x7f0a03cb;
		public static final int floattips_content=0x7f0a03cc;
		public static final int header_contaner=0x7f0a03f7;
		public static final int header_desc=0x7f0a03f8;
		public static final int header_icon=0x7f0a03f9;
		public static final int header_image_0=0x7f0a03fa;
		public static final int header_image_1=0x7f0a03fb;
		public static final int header_image_2=0x7f0a03fc;
		public static final int header_image_3=0x7f0a03fd;
		public static final int header_line=0x7f0a03fe;
		public static final int header_subcontainer=0x7f0a0400;
		public static final int header_tips=0x7f0a0401;
		public static final int header_title=0x7f0a0402;
		public static final int ifv_arrow=0x7f0a046d;
		public static final int item_check=0x7f0a049d;
		public static final int item_container=0x7f0a049e;
		public static final int item_default=0x7f0a049f;
		public static final int item_extra=0x7f0a04a0;
		public static final int item_image=0x7f0a04a2;
		public static final int item_invaild=0x7f0a04a3;
		public static final int item_phone=0x7f0a04a4;
		public static final int item_price=0x7f0a04a5;
		public static final int item_quantity=0x7f0a04a6;
		public static final int iv_activity_icon=0x7f0a04b2;
		public static final int iv_activity_icon2=0x7f0a04b3;
		public static final int iv_arrow=0x7f0a04b4;
		public static final int iv_decrease=0x7f0a04bc;
		public static final int iv_divider=0x7f0a04bd;
		public static final int iv_gift_icon=0x7f0a04be;
		public static final int iv_icon=0x7f0a04bf;
		public static final int iv_increase=0x7f0a04c0;
		public static final int iv_info=0x7f0a04c1;
		public static final int iv_item_icon=0x7f0a04c2;
		public static final int iv_left_icon=0x7f0a04c4;
		public static final int iv_link=0x7f0a04c6;
		public static final int iv_location=0x7f0a04c7;
		public static final int iv_more=0x7f0a04ca;
		public static final int iv_shop_icon=0x7f0a04d0;
		public static final int ll_action_bar=0x7f0a0526;
		public static final int ll_bottom_bar=0x7f0a0528;
		public static final int ll_btn=0x7f0a0529;
		public static final int ll_container=0x7f0a052c;
		public static final int ll_date_picker_board=0x7f0a052d;
		public static final int ll_detail=0x7f0a052e;
		public static final int ll_detail_container=0x7f0a052f;
		public static final int ll_info_container=0x7f0a0530;
		public static final int ll_left=0x7f0a0531;
		public static final int ll_left_area=0x7f0a0532;
		public static final int ll_line=0x7f0a0533;
		public static final int ll_right=0x7f0a053e;
		public static final int ll_table=0x7f0a0540;
		public static final int ll_top=0x7f0a0542;
		public static final int lv=0x7f0a0558;
		public static final int lv_coupon=0x7f0a055a;
		public static final int lv_gift=0x7f0a055b;
		public static final int lv_installation_address=0x7f0a055d;
		public static final int lv_installment=0x7f0a055e;
		public static final int lv_list=0x7f0a055f;
		public static final int order_item_title=0x7f0a0655;
		public static final int rl_clear_file_cache=0x7f0a07cf;
		public static final int rl_clear_mem_cache=0x7f0a07d0;
		public static final int rl_content=0x7f0a07d1;
		public static final int rl_gift_item=0x7f0a07d5;
		public static final int search_view=0x7f0a082e;
		public static final int shipdatepicker_bottombar=0x7f0a088f;
		public static final int shipdatepicker_cancel=0x7f0a0890;
		public static final int shipdatepicker_confirm=0x7f0a0891;
		public static final int shipdatepicker_datecontainer=0x7f0a0892;
		public static final int shipdatepicker_timecontainer=0x7f0a0893;
		public static final int shipdatepicker_timetips=0x7f0a0894;
		public static final int sp_item_service=0x7f0a08a8;
		public static final int tabs=0x7f0a08ea;
		public static final int tv_OK=0x7f0a09b1;
		public static final int tv_address=0x7f0a09b2;
		public static final int tv_agency=0x7f0a09b3;
		public static final int tv_alert=0x7f0a09b8;
		public static final int tv_cancel=0x7f0a09ba;
		public static final int tv_confirm=0x7f0a09c2;
		public static final int tv_confirm_address=0x7f0a09c3;
		public static final int tv_desc=0x7f0a09cc;
		public static final int tv_detail=0x7f0a09cd;
		public static final int tv_mobile=0x7f0a09dd;
		public static final int tv_name=0x7f0a09df;
		public static final int tv_num=0x7f0a09e2;
		public static final int tv_option=0x7f0a09e3;
		public static final int tv_order_pay=0x7f0a09e8;
		public static final int tv_order_tag=0x7f0a09ea;
		public static final int tv_poundage=0x7f0a09f1;
		public static final int tv_poundage_tag=0x7f0a09f2;
		public static final int tv_price=0x7f0a09f3;
		public static final int tv_price_label=0x7f0a09f4;
		public static final int tv_quantity=0x7f0a09fb;
		public static final int tv_shop_name=0x7f0a0a09;
		public static final int tv_sku=0x7f0a0a0a;
		public static final int tv_sku_level=0x7f0a0a0b;
		public static final int tv_subtitle=0x7f0a0a0f;
		public static final int tv_supplement_address=0x7f0a0a10;
		public static final int tv_time_split=0x7f0a0a15;
		public static final int tv_tip=0x7f0a0a16;
		public static final int tv_tips=0x7f0a0a17;
		public static final int tv_title=0x7f0a0a18;
		public static final int tv_total_pay=0x7f0a0a19;
		public static final int tv_total_pay_tag=0x7f0a0a1a;
		public static final int tv_town_address=0x7f0a0a1c;
		public static final int tv_update_address=0x7f0a0a1f;
		public static final int tv_value=0x7f0a0a23;
		public static final int tv_warning=0x7f0a0a26;
		public static final int tv_weight=0x7f0a0a27;
		public static final int unit_dp=0x7f0a0a83;
		public static final int unit_sp=0x7f0a0a84;
		public static final int v_arrow=0x7f0a0a9f;
		public static final int v_back=0x7f0a0aa0;
		public static final int v_divider=0x7f0a0aa1;
		public static final int v_icon=0x7f0a0aa2;
		public static final int v_line=0x7f0a0aa3;
		public static final int vp_setting=0x7f0a0ad8;
		public static final int wv_day=0x7f0a0afc;
		public static final int wv_hour=0x7f0a0afd;
		public static final int wv_minute=0x7f0a0afe;
		public static final int wv_month=0x7f0a0aff;
		public static final int wv_period=0x7f0a0b00;
		public static final int wv_year=0x7f0a0b01;

		private id() {}
	}
	public static final class layout {
		public static final int main=0x7f0c0168;
		public static final int purchase_dialog_quantity=0x7f0c023e;
		public static final int purchase_holder_address=0x7f0c0240;
		public static final int purchase_holder_bottom=0x7f0c0241;
		public static final int purchase_holder_bridge=0x7f0c0242;
		public static final int purchase_holder_checkbox=0x7f0c0243;
		public static final int purchase_holder_coupon=0x7f0c0244;
		public static final int purchase_holder_datepicker=0x7f0c0245;
		public static final int purchase_holder_floattips=0x7f0c0246;
		public static final int purchase_holder_gift=0x7f0c0247;
		public static final int purchase_holder_input=0x7f0c0248;
		public static final int purchase_holder_installation_address=0x7f0c0249;
		public static final int purchase_holder_installment_picker=0x7f0c024a;
		public static final int purchase_holder_installment_toggle=0x7f0c024b;
		public static final int purchase_holder_item=0x7f0c024c;
		public static final int purchase_holder_label=0x7f0c024d;
		public static final int purchase_holder_order_info=0x7f0c024e;
		public static final int purchase_holder_order_pay=0x7f0c024f;
		public static final int purchase_holder_quantity=0x7f0c0250;
		public static final int purchase_holder_rich_select=0x7f0c0251;
		public static final int purchase_holder_select=0x7f0c0252;
		public static final int purchase_holder_shipdatepicker=0x7f0c0253;
		public static final int purchase_holder_shoppromotiondetail=0x7f0c0254;
		public static final int purchase_holder_shoppromotiondetail_item=0x7f0c0255;
		public static final int purchase_holder_table=0x7f0c0256;
		public static final int purchase_holder_taxinfo=0x7f0c0257;
		public static final int purchase_holder_terms=0x7f0c0258;
		public static final int purchase_holder_town_remind=0x7f0c0259;
		public static final int purchase_holder_verification_code=0x7f0c025a;
		public static final int purchase_panel_bottom_bar=0x7f0c025b;
		public static final int purchase_panel_coupon=0x7f0c025c;
		public static final int purchase_panel_coupon_item=0x7f0c025d;
		public static final int purchase_panel_date_picker=0x7f0c025e;
		public static final int purchase_panel_gift=0x7f0c025f;
		public static final int purchase_panel_gift_header=0x7f0c0260;
		public static final int purchase_panel_gift_item=0x7f0c0261;
		public static final int purchase_panel_header=0x7f0c0262;
		public static final int purchase_panel_installation_address=0x7f0c0263;
		public static final int purchase_panel_installation_address_header=0x7f0c0264;
		public static final int purchase_panel_installation_address_header_image=0x7f0c0265;
		public static final int purchase_panel_installation_address_header_text=0x7f0c0266;
		public static final int purchase_panel_installation_address_item=0x7f0c0267;
		public static final int purchase_panel_installment=0x7f0c0268;
		public static final int purchase_panel_installment_container_item=0x7f0c0269;
		public static final int purchase_panel_installment_item=0x7f0c026a;
		public static final int purchase_panel_rich_select=0x7f0c026b;
		public static final int purchase_panel_rich_select_item=0x7f0c026c;
		public static final int purchase_panel_select=0x7f0c026d;
		public static final int purchase_panel_select_item=0x7f0c026e;
		public static final int purchase_panel_shipdatepicker=0x7f0c026f;
		public static final int purchase_panel_shipdatepicker_container=0x7f0c0270;
		public static final int purchase_panel_shipdatepicker_item=0x7f0c0271;
		public static final int purchase_panel_shoppromotiondetail=0x7f0c0272;
		public static final int purchase_panel_shoppromotiondetail_item=0x7f0c0273;
		public static final int purchase_widget_date_picker_board=0x7f0c0276;
		public static final int trade_container_dialog=0x7f0c02f6;
		public static final int trade_setting_dialog=0x7f0c02f7;
		public static final int trade_template_setting_board=0x7f0c02f8;

		private layout() {}
	}
	public static final class string {
		public static final int Purchase_Holder_Coupon_Detail=0x7f100009;
		public static final int Purchase_Holder_Gift_Desc=0x7f10000a;
		public static final int Purchase_Holder_InstallationAddress_Title=0x7f10000b;
		public static final int Purchase_Holder_ShipDatePicker_Desc=0x7f10000c;
		public static final int Purchase_Holder_ShipDatePicker_FullTips=0x7f10000d;
		public static final int Purchase_Holder_ShipDatePicker_Tips=0x7f10000e;
		public static final int Purchase_Holder_ShipDatePicker_Title=0x7f10000f;
		public static final int Purchase_IconFont_Arrow=0x7f100010;
		public static final int Purchase_IconFont_Back=0x7f100011;
		public static final int Purchase_IconFont_Checked=0x7f100012;
		public static final int Purchase_IconFont_Info=0x7f100013;
		public static final int Purchase_IconFont_Location=0x7f100014;
		public static final int Purchase_IconFont_More=0x7f100015;
		public static final int Purchase_Panel_Coupon_Close=0x7f100016;
		public static final int Purchase_Panel_Gift_Item_Extra=0x7f100017;
		public static final int Purchase_Panel_Gift_Title=0x7f100018;
		public static final int Purchase_Panel_InstallationAddress_Info=0x7f100019;
		public static final int Purchase_Panel_InstallationAddress_Item_Default=0x7f10001a;
		public static final int Purchase_Panel_InstallationAddress_NoSupportTips=0x7f10001b;
		public static final int Purchase_Panel_InstallationAddress_NoSupportTitle=0x7f10001c;
		public static final int Purchase_Panel_InstallationAddress_OptionTitle=0x7f10001d;
		public static final int Purchase_Panel_InstallationAddress_PartSupoortTips=0x7f10001e;
		public static final int Purchase_Panel_InstallationAddress_SupportTips=0x7f10001f;
		public static final int Purchase_Panel_InstallationAddress_SupportTitle=0x7f100020;
		public static final int Purchase_Panel_InstallationAddress_Tips=0x7f100021;
		public static final int Purchase_Panel_InstallationAddress_Title=0x7f100022;
		public static final int Purchase_Panel_Installment_Poundage=0x7f100023;
		public static final int Purchase_Panel_Installment_Price=0x7f100024;
		public static final int Purchase_Panel_ShipDatePicker_Cancel=0x7f100025;
		public static final int Purchase_Panel_ShipDatePicker_Confirm=0x7f100026;
		public static final int Purchase_Panel_ShipDatePicker_DateFirstTips=0x7f100027;
		public static final int Purchase_Panel_ShipDatePicker_DateFullTips=0x7f100028;
		public static final int Purchase_Panel_ShipDatePicker_DateTips=0x7f100029;
		public static final int Purchase_Panel_ShipDatePicker_DateTitle=0x7f10002a;
		public static final int Purchase_Panel_ShipDatePicker_FullTips=0x7f10002b;
		public static final int Purchase_Panel_ShipDatePicker_TimeFullTips=0x7f10002c;
		public static final int Purchase_Panel_ShipDatePicker_TimeTips=0x7f10002d;
		public static final int Purchase_Panel_ShipDatePicker_TimeTitle=0x7f10002e;
		public static final int Purchase_Panel_ShipDatePicker_Title=0x7f10002f;
		public static final int purchase_action_bar_title=0x7f10044f;
		public static final int purchase_address_address_default=0x7f100451;
		public static final int purchase_address_agency_default=0x7f100452;
		public static final int purchase_address_mobile_default=0x7f100453;
		public static final int purchase_address_name_default=0x7f100454;
		public static final int purchase_back_text=0x7f100455;
		public static final int purchase_bottom_label=0x7f100456;
		public static final int purchase_bottom_submit=0x7f100457;
		public static final int purchase_confirm_btn_text=0x7f10045a;
		public static final int purchase_date_picker_day_text=0x7f10045b;
		public static final int purchase_date_picker_month_text=0x7f10045c;
		public static final int purchase_date_picker_time_split_text=0x7f10045d;
		public static final int purchase_date_picker_title=0x7f10045e;
		public static final int purchase_date_picker_year_text=0x7f10045f;
		public static final int purchase_delivery_address_confirm=0x7f100460;
		public static final int purchase_delivery_address_modify=0x7f100461;
		public static final int purchase_edit_count_title=0x7f100465;
		public static final int purchase_gift_item_price_default=0x7f100466;
		public static final int purchase_gift_item_quantity_default=0x7f100467;
		public static final int purchase_gift_item_subtitle_default=0x7f100468;
		public static final int purchase_item_info_price_default=0x7f100469;
		public static final int purchase_item_info_quantity_default=0x7f10046a;
		public static final int purchase_item_info_sku_default=0x7f10046b;
		public static final int purchase_item_info_title_default=0x7f10046c;
		public static final int purchase_item_info_weight_default=0x7f10046d;
		public static final int purchase_option_new_text=0x7f10046e;
		public static final int purchase_order_pay_price_label=0x7f10046f;
		public static final int purchase_panel_cancel_btn_text=0x7f100470;
		public static final int purchase_panel_close_btn_text=0x7f100471;
		public static final int purchase_panel_confirm_btn_text=0x7f100472;
		public static final int purchase_quantity_decrease_text=0x7f100474;
		public static final int purchase_quantity_increase_text=0x7f100475;
		public static final int purchase_quantity_num_default=0x7f100476;
		public static final int purchase_quantity_title_default=0x7f100477;
		public static final int purchase_search_view_hint=0x7f100479;
		public static final int purchase_total_price_default=0x7f10047c;
		public static final int trade_dialog_cancel_btn_text=0x7f100643;
		public static final int trade_dialog_confirm_btn_text=0x7f100644;
		public static final int trade_dialog_title_text=0x7f100645;
		public static final int trade_icon_back=0x7f100646;
		public static final int trade_icon_question=0x7f100647;
		public static final int trade_icon_right_arrow=0x7f100648;
		public static final int trade_setting_clear_cache_finished=0x7f10064a;
		public static final int trade_setting_clear_file_cache_text=0x7f10064b;
		public static final int trade_setting_clear_memory_cache_text=0x7f10064c;
		public static final int trade_setting_template_board_title=0x7f10064d;
		public static final int uik_refresh_arrow=0x7f10082d;

		private string() {}
	}
	public static final class style {
		public static final int Purchase_BaseDialog=0x7f11017f;
		public static final int Trade_SettingDialog=0x7f110293;

		private style() {}
	}
	public static final class styleable {
		/** Attributes that can be used with a PagerSlidingTabStrip.
			<p>Includes the following attributes:</p>
			<table>
			<colgroup align="left" />
			<colgroup align="left" />
			<tr><th>Attribute</th><th>Description</th></tr>
			<tr><td><code>{@link #PagerSlidingTabStrip_divider_color com.taobao.android.purchase.kit:divider_color}</code></td><td></td></tr>
			<tr><td><code>{@link #PagerSlidingTabStrip_divider_padding com.taobao.android.purchase.kit:divider_padding}</code></td><td></td></tr>
			<tr><td><code>{@link #PagerSlidingTabStrip_indicator_color com.taobao.android.purchase.kit:indicator_color}</code></td><td></td></tr>
			<tr><td><code>{@link #PagerSlidingTabStrip_indicator_height com.taobao.android.purchase.kit:indicator_height}</code></td><td></td></tr>
			<tr><td><code>{@link #PagerSlidingTabStrip_scroll_offset com.taobao.android.purchase.kit:scroll_offset}</code></td><td></td></tr>
			<tr><td><code>{@link #PagerSlidingTabStrip_should_expand com.taobao.android.purchase.kit:should_expand}</code></td><td></td></tr>
			<tr><td><code>{@link #PagerSlidingTabStrip_tab_background com.taobao.android.purchase.kit:tab_background}</code></td><td></td></tr>
			<tr><td><code>{@link #PagerSlidingTabStrip_tab_padding_left_right com.taobao.android.purchase.kit:tab_padding_left_right}</code></td><td></td></tr>
			<tr><td><code>{@link #PagerSlidingTabStrip_text_all_caps com.taobao.android.purchase.kit:text_all_caps}</code></td><td></td></tr>
			<tr><td><code>{@link #PagerSlidingTabStrip_underline_color com.taobao.android.purchase.kit:underline_color}</code></td><td></td></tr>
			<tr><td><code>{@link #PagerSlidingTabStrip_underline_height com.taobao.android.purchase.kit:underline_height}</code></td><td></td></tr>
			</table>
			@see #PagerSlidingTabStrip_divider_color
			@see #PagerSlidingTabStrip_divider_padding
			@see #PagerSlidingTabStrip_indicator_color
			@see #PagerSlidingTabStrip_indicator_height
			@see #PagerSlidingTabStrip_scroll_offset
			@see #PagerSlidingTabStrip_should_expand
			@see #PagerSlidingTabStrip_tab_background
			@see #PagerSlidingTabStrip_tab_padding_left_right
			@see #PagerSlidingTabStrip_text_all_caps
			@see #PagerSlidingTabStrip_underline_color
			@see #PagerSlidingTabStrip_underline_height
		 */
		public static final int[] PagerSlidingTabStrip = {
			0x7f040177, 0x7f040178, 0x7f040230,
			0x7f040231, 0x7f0403c7, 0x7f0403e0,
			0x7f04044c, 0x7f04044d, 0x7f04045d,
			0x7f040585, 0x7f040586
		};
		/**
		  *
		  * <p>This symbol is the offset where the {@link com.taobao.android.purchase.kit.R.attr#divider_color}
		  * attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
		  *
		  * @attr name com.taobao.android.purchase.kit:divider_color
		  */
		public static final int PagerSlidingTabStrip_divider_color = 0;
		/**
		  *
		  * <p>This symbol is the offset where the {@link com.taobao.android.purchase.kit.R.attr#divider_padding}
		  * attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
		  *
		  * @attr name com.taobao.android.purchase.kit:divider_padding
		  */
		public static final int PagerSlidingTabStrip_divider_padding = 1;
		/**
		  *
		  * <p>This symbol is the offset where the {@link com.taobao.android.purchase.kit.R.attr#indicator_color}
		  * attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
		  *
		  * @attr name com.taobao.android.purchase.kit:indicator_color
		  */
		public static final int PagerSlidingTabStrip_indicator_color = 2;
		/**
		  *
		  * <p>This symbol is the offset where the {@link com.taobao.android.purchase.kit.R.attr#indicator_height}
		  * attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
		  *
		  * @attr name com.taobao.android.purchase.kit:indicator_height
		  */
		public static final int PagerSlidingTabStrip_indicator_height = 3;
		/**
		  *
		  * <p>This symbol is the offset where the {@link com.taobao.android.purchase.kit.R.attr#scroll_offset}
		  * attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
		  *
		  * @attr name com.taobao.android.purchase.kit:scroll_offset
		  */
		public static final int PagerSlidingTabStrip_scroll_offset = 4;
		/**
		  *
		  * <p>This symbol is the offset where the {@link com.taobao.android.purchase.kit.R.attr#should_expand}
		  * attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
		  *
		  * @attr name com.taobao.android.purchase.kit:should_expand
		  */
		public static final int PagerSlidingTabStrip_should_expand = 5;
		/**
		  *
		  * <p>This symbol is the offset where the {@link com.taobao.android.purchase.kit.R.attr#tab_background}
		  * attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
		  *
		  * @attr name com.taobao.android.purchase.kit:tab_background
		  */
		public static final int PagerSlidingTabStrip_tab_background = 6;
		/**
		  *
		  * <p>This symbol is the offset where the {@link com.taobao.android.purchase.kit.R.attr#tab_padding_left_right}
		  * attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
		  *
		  * @attr name com.taobao.android.purchase.kit:tab_padding_left_right
		  */
		public static final int PagerSlidingTabStrip_tab_padding_left_right = 7;
		/**
		  *
		  * <p>This symbol is the offset where the {@link com.taobao.android.purchase.kit.R.attr#text_all_caps}
		  * attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
		  *
		  * @attr name com.taobao.android.purchase.kit:text_all_caps
		  */
		public static final int PagerSlidingTabStrip_text_all_caps = 8;
		/**
		  *
		  * <p>This symbol is the offset where the {@link com.taobao.android.purchase.kit.R.attr#underline_color}
		  * attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
		  *
		  * @attr name com.taobao.android.purchase.kit:underline_color
		  */
		public static final int PagerSlidingTabStrip_underline_color = 9;
		/**
		  *
		  * <p>This symbol is the offset where the {@link com.taobao.android.purchase.kit.R.attr#underline_height}
		  * attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
		  *
		  * @attr name com.taobao.android.purchase.kit:underline_height
		  */
		public static final int PagerSlidingTabStrip_underline_height = 10;
		public static final int[] TradeFeatureNameSpace = {
			0x7f0404af, 0x7f0404b0, 0x7f0404b1,
			0x7f0404b2, 0x7f0404b3, 0x7f0404b4,
			0x7f0404b5, 0x7f0404b6, 0x7f0404b7,
			0x7f0404b8, 0x7f0404b9, 0x7f0404ba,
			0x7f0404bb, 0x7f0404bc, 0x7f0404bd,
			0x7f0404be, 0x7f0404bf, 0x7f0404c0,
			0x7f0404c1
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

		private styleable() {}
	}
}
