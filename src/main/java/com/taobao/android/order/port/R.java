package com.taobao.android.order.port;

/**
 * Auto-generated: DO NOT EDIT
 * 
 *         This is an auxiliary class that provides a stable interface to access
 *         resources.
 * 
 */
public final class R {
  private R() {}


  public static final class string {
    private string() {}

    public static final int my_order=0x7f100390; 
    public static final int order_list_more = 0x7f1003c5;
    public static final int order_loading_view_hint = 0x7f1003c7;
    public static final int net_error_tips = 0x7f1003a5;
    public static final int net_error_sub_tips = 0x7f1003a4;
    public static final int net_error_button= 0x7f1003a3;
    public static final int order_no_order_tips = 0x7f1003cc;
    public static final int order_no_order_sub_tips = 0x7f1003cb;
    public static final int order_search =0x7f1003ce; 
    public static final int order_detail= 0x7f1003c0;
    public static final int order_leave = 0x7f1003c4;
    public static final int order_no_data= 0x7f1003c9;
    
  }


  public static final class layout {
    private layout() {}

    public static final int order_list_item_button = 0x7f0c01e3;
    public static final int order_list_item_button_highlight = 0x7f0c01e4;
   
  }
  
  public static final class id {
	    private id() {}
	    
	    public static final int orderlist_button=0x7f0a0680;

	  }
  

  public static final class drawable {
    private drawable() {}

    
  
    public static final int order_action_bar_back =0x7f080405;
    public static final int order_back_btn_bg =0x7f08040c;
    public static final int order_no_data =0x7f08042f;
    public static final int order_red_btn_bg=0x7f080436;
    
    public static final int order_list_other_btn_bg=0x7f080425;
    public static final int order_btn_orange_nor=0x7f08040d;
    public static final int order_btn_orange_press=0x7f08040e;
    public static final int order_btn_public_white_nor=0x7f08040f;
    public static final int order_btn_public_white_press=0x7f080410;
    
    
    
    public static final int order_checkbox_goods_disable=0x7f080416;
    public static final int order_checkbox_goods_normal=0x7f080417;
    public static final int order_checkbox_goods_on=0x7f080418;
    
    public static final int order_head_arrow=0x7f080420;
    public static final int order_normal_arrow=0x7f080431;
    public static final int order_loading_bg=0x7f080428;
    
    public static final int order_net_error_btn_bg=0x7f08042e;
    public static final int order_net_error=0x7f08042d;

  }

  public static final class dimen {
    private dimen() {}

    public static final int order_font_24 = 0x7f0701e9;
    public static final int order_batch_btn_right = 0x7f0701d7;
    public static final int order_font_15 = 0x7f0701e4;
    public static final int order_batch_btn_padding = 0x7f0701d6;
    public static final int order_font_10 = 0x7f0701df;
    public static final int order_font_12 = 0x7f0701e1;
    public static final int order_font_17 = 0x7f0701e6;
    public static final int order_font_9 = 0x7f0701ea;
    public static final int order_batch_btn_h = 0x7f0701d5;
    public static final int operate_btn_height = 0x7f0701d4;
    public static final int order_font_16 = 0x7f0701e5;
    public static final int order_font_18 = 0x7f0701e7;
    public static final int order_font_14 = 0x7f0701e3;
    public static final int order_font_20 = 0x7f0701e8;
    public static final int order_font_13 = 0x7f0701e2;
    public static final int order_btn_padding = 0x7f0701d8;
    public static final int order_font_11 = 0x7f0701e0;

  }

  public static final class color {
    private color() {}

    public static final int order_tab_text = 0x7f06031e;

    public static final int order_title_bg = 0x7f06031f;
    public static final int order_title_btn_bg = 0x7f060320;
    
    public static final int order_b_b = 0x7f0602eb;
    public static final int order_b_g = 0x7f0602ed;
    public static final int order_k_black_light_6 = 0x7f060306;
    public static final int order_global_background = 0x7f0602ff;
    public static final int order_line_divider_color = 0x7f060309;
    public static final int order_f_c = 0x7f0602fc;
    public static final int order_normal_color = 0x7f060315;
    public static final int order_list_no_data_bg = 0x7f06030b;
    public static final int order_l_b = 0x7f060307;
    public static final int order_l_c = 0x7f060308;
    
    
    
    public static final int order_f_g = 0x7f0602fd;
    public static final int order_detail_auction_bg_color = 0x7f0602f3;
    public static final int order_detail_auction_text_color = 0x7f0602f4;
    public static final int order_detail_bottom_text_color = 0x7f0602f5;
    public static final int order_detail_gray_text_color = 0x7f0602f6;
    public static final int order_detail_head_text_color = 0x7f0602f7;
    public static final int order_detail_highlight_text_color = 0x7f0602f8;
    public static final int order_detail_logistics_text_color = 0x7f0602f9;
    public static final int order_detail_pay_detail_actual_fee_price_color = 0x7f0602fa;
    public static final int order_detail_seller_text_color = 0x7f0602fb;

    public static final int order_refund_status_color=0x7f060316;
    public static final int order_status_bg_color=0x7f06031d;

    public static final int order_item_background=0x7f060300;
    public static final int order_item_extra_info=0x7f060301;
    
    public static final int order_c_white=0x7f0602f2;
    public static final int order_big_f=0x7f0602ee;
    public static final int order_big_l=0x7f0602ef;
    public static final int order_btn_pressed_bg_dark=0x7f0602f0;
    public static final int order_item_extra_info_highlight=0x7f060302;
    public static final int order_b_e=0x7f0602ec;
    public static final int order_list_tab_normal_tv =0x7f06030c;
    public static final int order_list_tab_select_tv =0x7f06030d;
    public static final int order_a_orange =0x7f0602ea;
    public static final int order_logistic_hight_light_textColor =0x7f06030f;
    
    
    public static final int order_item_main_ext_info =0x7f060303;
    public static final int order_item_server_title =0x7f060305;
    public static final int order_item_server_bg =0x7f060304;
    
    public static final int order_loading_bg =0x7f06030e;
    public static final int order_f_k =0x7f0602fe;
    
    public static final int order_net_retry_btn_text_color =0x7f060311;
    public static final int order_net_sub_tips_color =0x7f060312;
    
    public static final int order_no_data_sub_title_text_color =0x7f060313;
    
    public static final int order_no_data_title_text_color =0x7f060314;
    
    public static final int order_bundle_divider_color =0x7f0602f1;
    
    

  }
  

}
