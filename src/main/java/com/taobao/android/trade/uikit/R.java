package com.taobao.android.trade.uikit;

public final class R {
    private R() {
    }

    public static final class attr {
        /**
         * divider color
         */
        public static final int divider_color = 2130968951;
        /**
         * len of padding
         */
        public static final int divider_padding = 2130968952;
        /**
         * indicator color
         */
        public static final int indicator_color = 2130969136;
        /**
         * indicator height
         */
        public static final int indicator_height = 2130969137;
        /**
         * scroll offset
         */
        public static final int scroll_offset = 2130969543;
        public static final int should_expand = 2130969568;
        /**
         * each tab label background
         */
        public static final int tab_background = 2130969676;
        /**
         * padding of each tab
         */
        public static final int tab_padding_left_right = 2130969677;
        //标题文字大写， 是否全部大写，true为全部大写
        public static final int text_all_caps = 2130969693;
        /**
         * indicator underline
         */
        public static final int underline_color = 2130969989;
        /**
         * length of indicator underline
         */
        public static final int underline_height = 2130969990;
        /**
         * 自动缩放view
         */
        public static final int trade_uik_autoScaleFeature = 2130969775;
        /**
         * 是否支持多屏不同比例图片显示feature - BooleanType
         */
        public static final int trade_uik_binaryPageFeature = 2130969776;
        /**
         * 弹性滚动的feature - BooleanType
         */
        public static final int trade_uik_bounceScrollFeature = 2130969777;
        /**
         * 是否支持cell进场动画feature - BooleanType
         */
        public static final int trade_uik_cellAnimatorFeature = 2130969778;
        /**
         * 是否支持点击drawable时可更换设置点击效果的feature - BooleanType
         */
        public static final int trade_uik_clickDrawableMaskFeature = 2130969779;
        /**
         * 是否支持点击效果的可用于其它被展示的feature - BooleanType
         */
        public static final int trade_uik_clickViewMaskFeature = 2130969780;
        /**
         * 拖动刷新相关feature - 是否开启拖动控件刷新功能
         */
        public static final int trade_uik_dragToRefreshFeature = 2130969781;
        /**
         * 是否支持图片形状变化的feature - BooleanType
         */
        public static final int trade_uik_imageShapeFeature = 2130969782;
        /**
         * 将图片保存到相册的feature，只对FeatureView生效
         */
        public static final int trade_uik_imagesavefeature = 2130969783;
        /**
         * 滚动视差FEATURE - BooleanType
         */
        public static final int trade_uik_parallaxScrollFeature = 2130969784;
        /**
         * 包含功能 1、点击ImageView时显示圆角框，切换圆角角度 （trade_uik_imageShapeFeature） 2、非点击状态
         * ImageView之间的背景 色和间距 （trade_uik_imageShapeFeature）
         * 3、点击ImageView时显示对号，区分选中与未选中状态（trade_uik_pencilShapeFeature）
         */
        public static final int trade_uik_pencilShapeFeature = 2130969785;
        /**
         * 固定头部的feature - BooleanType
         */
        public static final int trade_uik_pinnedHeaderFeature = 2130969786;
        /**
         * 下拉刷新相关feature - 是否开启下拉刷新功能
         */
        public static final int trade_uik_pullToRefreshFeature = 2130969787;
        /**
         * 高宽比FEATURE - BooleanType
         */
        public static final int trade_uik_ratioFeature = 2130969788;
        /**
         * 是否支持cell进场动画的feature - BooleanType
         */
        public static final int trade_uik_recyclerCellAnimatorFeature = 2130969789;
        /**
         * 是否支持图片旋转feature - BooleanType
         */
        public static final int trade_uik_rotateFeature = 2130969790;
        /**
         * 是否支持圆形图片的feature - BooleanType
         */
        public static final int trade_uik_roundFeature = 2130969791;
        /**
         * 是否支持圆角图片的feature - BooleanType
         */
        public static final int trade_uik_roundRectFeature = 2130969792;
        public static final int trade_uik_stickyScrollFeature = 2130969793;

        private attr() {
        }
    }

    public static final class color {
        /**
         * text title   -> textTitle
         * 标题文字颜色
         */
        public static final int TC_A_A = 2131099826;
        /**
         * text highlight  -> textHighlight
         * 强调色
         */
        public static final int TC_A_B = 2131099827;
        /**
         * text content  -> textContent
         * 辅助文字颜色
         */
        public static final int TC_A_C = 2131099828;
        /**
         * text failure  -> textFailure
         * 失效的文字颜色
         */
        public static final int TC_A_D = 2131099829;
        /**
         * text price  -> textPrice
         * 价格颜色
         */
        public static final int TC_A_E = 2131099830;
        /**
         * text explain  -> textExplain
         * 文字说明色
         */
        public static final int TC_A_F = 2131099831;

        public static final int TC_A_G = 2131099832;

        public static final int TC_A_H = 2131099833;

        private color() {
        }
    }

    public static final class drawable {
        public static final int dialog_btn_bg = 2131231192;
        /**
         * tabs背景
         */
        public static final int psts_tab_bg = 2131231909;
        /**
         * trade - wheel背景
         */
        public static final int trade_wheel_center = 2131232283;
        /**
         * 留白图
         */
        public static final int uik_list_logo = 2131232397;


        private drawable() {

        }
    }

    public static final class id {
        /**
         * 底部控件容器
         */
        public static final int ll_bottom_bar = 2131363112;
        /**
         * 分层tab
         */
        public static final int tabs = 2131364074;

        public static final int tv_OK = 2131364273;
        public static final int tv_cancel = 2131364282;
        public static final int tv_confirm = 2131364290;
        public static final int tv_title = 2131364376;

        public static final int rl_clear_file_cache = 2131363791;
        public static final int rl_clear_mem_cache = 2131363792;

        public static final   int vp_setting = 2131364568;
        public static final int fl_container = 2131362756;

        private id() {
        }
    }

    public static final class layout {

        public static final int trade_container_dialog = 2131493622;
        public static final int trade_setting_dialog = 2131493623;
        /**
         * trade - 模版样式设置框
         */
        public static final int trade_template_setting_board = 2131493624;


        private layout() {
        }
    }

    public static final class string {
        /**
         * trade - 取消按钮
         */
        public static final int trade_dialog_cancel_btn_text = 2131756611;
        /**
         * trade - 确定按钮
         */
        public static final int trade_dialog_confirm_btn_text = 2131756612;
        /**
         * trade - 对话框标题
         */
        public static final int trade_dialog_title_text = 2131756613;

        public static final int trade_icon_back = 2131756614;
        public static final int trade_icon_question = 2131756615;
        public static final int trade_icon_right_arrow = 2131756616;
        public static final int trade_price_symbol_text = 2131756617;
        public static final int trade_setting_clear_cache_finished = 2131756618;
        public static final int trade_setting_clear_file_cache_text = 2131756619;
        public static final int trade_setting_clear_memory_cache_text = 2131756620;
        /**
         * trade - 模版样式设置框的标题
         */
        public static final int trade_setting_template_board_title = 2131756621;

        public static final int uik_refresh_arrow = 2131757101;
        private string() {
        }
    }

    public static final class style {
        public static final int Trade_SettingDialog = 2131821203;
        private style() {
        }
    }

    public static final class styleable {
        public static final int PagerSlidingTabStrip_divider_color = 0x00000000;
        public static final int PagerSlidingTabStrip_divider_padding = 0x00000001;
        public static final int PagerSlidingTabStrip_indicator_color = 0x00000002;
        public static final int PagerSlidingTabStrip_indicator_height = 0x00000003;
        /**
         * scroll offset
         */
        public static final int PagerSlidingTabStrip_scroll_offset = 0x00000004;
        public static final int PagerSlidingTabStrip_should_expand = 0x00000005;
        /**
         * each tab label background
         */
        public static final int PagerSlidingTabStrip_tab_background = 0x00000006;
        public static final int PagerSlidingTabStrip_tab_padding_left_right = 0x00000007;
        public static final int PagerSlidingTabStrip_text_all_caps = 0x00000008;
        /**
         * PagerSlidingTabStrip 底部滚动条的颜色
         */
        public static final int PagerSlidingTabStrip_underline_color = 0x00000009;
        public static final int PagerSlidingTabStrip_underline_height = 0x0000000a;
        /**
         * 自动缩放view
         * trade - 自动缩放view
         */
        public static final int TradeFeatureNameSpace_trade_uik_autoScaleFeature = 0x00000000;
        /**
         * 是否支持多屏不同比例图片显示feature - BooleanType
         */
        public static final int TradeFeatureNameSpace_trade_uik_binaryPageFeature = 0x00000001;
        /**
         * 弹性滚动的feature - BooleanType
         */
        public static final int TradeFeatureNameSpace_trade_uik_bounceScrollFeature = 0x00000002;
        /**
         * 是否支持cell进场动画feature - BooleanType
         */
        public static final int TradeFeatureNameSpace_trade_uik_cellAnimatorFeature = 0x00000003;
        /**
         * 是否支持点击drawable时可更换设置点击效果的feature - BooleanType
         */
        public static final int TradeFeatureNameSpace_trade_uik_clickDrawableMaskFeature = 0x00000004;
        /**
         * 是否支持点击效果的可用于其它被展示的feature - BooleanType
         */
        public static final int TradeFeatureNameSpace_trade_uik_clickViewMaskFeature = 0x00000005;
        public static final int TradeFeatureNameSpace_trade_uik_dragToRefreshFeature = 0x00000006;
        /**
         * 是否支持图片形状变化的feature - BooleanType
         */
        public static final int TradeFeatureNameSpace_trade_uik_imageShapeFeature = 0x00000007;
        public static final int TradeFeatureNameSpace_trade_uik_imagesavefeature = 0x00000008;
        /**
         * 滚动视差FEATURE - BooleanType
         */
        public static final int TradeFeatureNameSpace_trade_uik_parallaxScrollFeature = 0x00000009;
        /**
         * 包含功能 1、点击ImageView时显示圆角框，切换圆角角度 （trade_uik_imageShapeFeature） 2、非点击状态
         * ImageView之间的背景 色和间距 （trade_uik_imageShapeFeature）
         * 3、点击ImageView时显示对号，区分选中与未选中状态（trade_uik_pencilShapeFeature）
         */
        public static final int TradeFeatureNameSpace_trade_uik_pencilShapeFeature = 0x0000000a;
        /**
         * 固定头部的feature - BooleanType
         */
        public static final int TradeFeatureNameSpace_trade_uik_pinnedHeaderFeature = 0x0000000b;
        public static final int TradeFeatureNameSpace_trade_uik_pullToRefreshFeature = 0x0000000c;
        /**
         * 高宽比FEATURE - BooleanType
         */
        public static final int TradeFeatureNameSpace_trade_uik_ratioFeature = 0x0000000d;
        /**
         * 是否支持cell进场动画的feature - BooleanType
         */
        public static final int TradeFeatureNameSpace_trade_uik_recyclerCellAnimatorFeature = 0x0000000e;
        /**
         * 是否支持图片旋转feature - BooleanType
         */
        public static final int TradeFeatureNameSpace_trade_uik_rotateFeature = 0x0000000f;
        /**
         * 是否支持圆形图片的feature - BooleanType
         */
        public static final int TradeFeatureNameSpace_trade_uik_roundFeature = 0x00000010;
        /**
         * 是否支持圆角图片的feature - BooleanType
         */
        public static final int TradeFeatureNameSpace_trade_uik_roundRectFeature = 0x00000011;
        public static final int TradeFeatureNameSpace_trade_uik_stickyScrollFeature = 0x00000012;

        private styleable() {
        }

        public static final int[] PagerSlidingTabStrip;
        public static final int[] TradeFeatureNameSpace;

        static {
            PagerSlidingTabStrip = new int[]{R.attr.divider_color, R.attr.divider_padding, R.attr.indicator_color, R.attr.indicator_height, R.attr.scroll_offset, R.attr.should_expand, R.attr.tab_background, R.attr.tab_padding_left_right, R.attr.text_all_caps, R.attr.underline_color, R.attr.underline_height};
            TradeFeatureNameSpace = new int[]{R.attr.trade_uik_autoScaleFeature, R.attr.trade_uik_binaryPageFeature, R.attr.trade_uik_bounceScrollFeature, R.attr.trade_uik_cellAnimatorFeature, R.attr.trade_uik_clickDrawableMaskFeature, R.attr.trade_uik_clickViewMaskFeature, R.attr.trade_uik_dragToRefreshFeature, R.attr.trade_uik_imageShapeFeature, R.attr.trade_uik_imagesavefeature, R.attr.trade_uik_parallaxScrollFeature, R.attr.trade_uik_pencilShapeFeature, R.attr.trade_uik_pinnedHeaderFeature, R.attr.trade_uik_pullToRefreshFeature, R.attr.trade_uik_ratioFeature, R.attr.trade_uik_recyclerCellAnimatorFeature, R.attr.trade_uik_rotateFeature, R.attr.trade_uik_roundFeature, R.attr.trade_uik_roundRectFeature, R.attr.trade_uik_stickyScrollFeature};
        }
    }
}
