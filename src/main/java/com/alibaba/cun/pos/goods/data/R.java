package com.alibaba.cun.pos.goods.data;

public final class R {

    private R(){

    }

    public static final class string {

        private string(){

        }

        public static final int cun_pos_cart_unknown_error = 2131755410;
        public static final int app_name = 2131755277;
    }
}
