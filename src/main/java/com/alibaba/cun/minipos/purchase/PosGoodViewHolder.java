/*
 * Shows one good in the purchase list and keeps its cart quantity in step with the quantity field.
 * The add and reduce buttons only change the field's text; the field's TextWatcher then parses it
 * and writes the number to CartManager, so typed and clicked changes take the same path. An input
 * filter caps typed values at the sellable quantity. When a good arrives flagged by a scan,
 * binding triggers one automatic increment along with a highlight flash.
 */
package com.alibaba.cun.minipos.purchase;

import android.animation.ValueAnimator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.cun.assistant.work.widget.CunBaseViewHolder;
import com.alibaba.cun.minipos.R;
import com.alibaba.cun.minipos.common.ToastHelper;
import com.alibaba.cun.minipos.event.AddToChartMessage;
import com.alibaba.cun.minipos.manager.CartManager;
import com.alibaba.cun.minipos.manager.GoodsWrapper;
import com.alibaba.cun.minipos.util.ViewUtil;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.util.StringUtil;

import de.greenrobot.event.EventBus;

public class PosGoodViewHolder extends CunBaseViewHolder<GoodsWrapper> implements TextWatcher, View.OnClickListener {
    private ImageView icon;
    private TextView title;
    private TextView barcode;
    private TextView price;
    private ImageView addImg;
    protected ImageView reduceImg;
    public EditText inputNumEdit;
    /**
     * The wrapper last bound; the click and text callbacks act on it, so they rely on bindData
     * having run with non-null goods.
     */
    protected GoodsWrapper data;
    private TextView inventory;
    private View focusView;


    public PosGoodViewHolder(ViewGroup viewGroup) {
        super(viewGroup, R.layout.mini_pos_holder_goods);
        icon = (ImageView) $(R.id.mini_pos_holder_good_icon);
        title = (TextView) $(R.id.mini_pos_holder_good_title);
        barcode = (TextView) $(R.id.mini_pos_holder_good_barcode);
        inventory = (TextView) $(R.id.mini_pos_cun_inventory);
        price = (TextView) $(R.id.mini_pos_holder_good_price);
        addImg = (ImageView) $(R.id.mini_pos_goods_add_img);
        reduceImg = (ImageView) $(R.id.mini_pos_goods_reduce_img);
        inputNumEdit = (EditText) $(R.id.mini_pos_goods_add_num_edit);
        focusView = $(R.id.mini_pos_holder_good_scan_focus_view);
        addImg.setOnClickListener(this);
        reduceImg.setOnClickListener(this);
    }

    @Override
    public void bindData(GoodsWrapper data) {
        if (data == null || data.goods == null) {
            return;
        }
        this.data = data;
        if (StringUtil.isNotBlank(data.goods.imageUrl)) {
            BundlePlatform.getService(PhotoMediaService.class).loadPhoto(data.goods.imageUrl, icon);
        } else {
            icon.setImageResource(R.drawable.uik_nav_home_selected);
        }

        title.setText(data.getName());
        barcode.setText(data.goods.barcode);
        if(data.goods.price != 0){
            price.setText(String.format("￥%s", data.goods.getPriceLabel()));
        }
        // The watcher is detached while the bound quantity is written; otherwise this setText
        // would fire onTextChanged and write the same value back to the cart for this reused row.
        inputNumEdit.removeTextChangedListener(this);
        inputNumEdit.setText(String.valueOf(data.getQuantity()));
        inputNumEdit.addTextChangedListener(this);
        int sellableQuantity = data.getSellableQuantity();
        // The cap is installed only when a positive sellable quantity is known.
        if (sellableQuantity > 0) {
            inputNumEdit.setFilters(new InputFilter[]{new InputMaxNumFilter(sellableQuantity)});
        }
        // Example: with sellable 5 and quantity 5 the add button is hidden; with quantity 4 it is
        // shown.
        addImg.setVisibility(sellableQuantity > data.getQuantity() ? View.VISIBLE : View.INVISIBLE);
        if (data.getQuantity() == 0) {
            inputNumEdit.setVisibility(View.GONE);
            reduceImg.setVisibility(View.GONE);
        } else {
            inputNumEdit.setVisibility(View.VISIBLE);
            reduceImg.setVisibility(View.VISIBLE);
        }

        ViewUtil.setInventoryLabel(inventory, data);

        isScanIncrease();
    }

    @Override
    public void onClick(View v) {
        if (v == addImg) {
            inCreaseQuantity();
        } else if (v == reduceImg) {
            // Reduce sets the text one lower, never below 0; the cart is then updated by
            // onTextChanged, not here.
            inputNumEdit.setText(String.valueOf(Math.max(data.getQuantity() - 1, 0)));
        }
    }

    /**
     * Writes the quantity to the cart and refreshes the buttons; at quantity 0 the field and the
     * reduce button are hidden.
     */
    private void setGoodsQuantity(GoodsWrapper goods, int quantity) {
        CartManager.getInstance().setGoodsQuantity(goods, quantity);
        addImg.setVisibility(quantity < goods.getSellableQuantity() ? View.VISIBLE : View.INVISIBLE);
        inputNumEdit.setVisibility((quantity > 0) ? View.VISIBLE : View.INVISIBLE);
        reduceImg.setVisibility((quantity > 0) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // An emptied field counts as 0 and negatives are clamped to 0; text that fails to
            // parse is ignored, leaving the cart unchanged.
            String num = StringUtil.defaultIfBlank(s.toString(), "0");
            setGoodsQuantity(data, Math.max(Integer.parseInt(num), 0));
        } catch (Exception e) {
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    class InputMaxNumFilter implements InputFilter {

        private int maxSize;

        public InputMaxNumFilter(int maxSize) {
            this.maxSize = maxSize;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Rebuilds the text the field would hold after the edit by replacing dest[dstart,
            // dend) with the new characters. Example: dest "12", "3" typed at the end, max 50
            // gives "123", which is rejected with a toast; returning "" drops the insertion and
            // keeps "12".
            String oldNum = dest.toString();
            String newNum = oldNum.substring(0, dstart)
                    + source.subSequence(start, end) + oldNum.substring(dend);
            int num = StringUtil.parseInt(newNum);
            if (num < 0) {
                ToastHelper.showToast("输入数量有误");
                return "";
            } else if (num > maxSize) {
                ToastHelper.showToast(String.format("最多只能购买%d件", maxSize));
                return "";
            }
            // Returning the source unchanged accepts the edit.
            return source;
        }
    }

    public void inCreaseQuantity() {
        int sellableQuantity = data.getSellableQuantity();
        // With no positive sellable quantity there is no upper bound; otherwise, for example,
        // quantity 3 of 3 shows the limit toast and stops.
        if (sellableQuantity > 0 && data.getQuantity() >= sellableQuantity) {
            ToastHelper.showToast(String.format("最多只能购买%d件", sellableQuantity));
            return;
        }
        // Raising the text lets onTextChanged store the new quantity; the add button's window
        // coordinates are then posted as an AddToChartMessage for subscribers.
        inputNumEdit.setText(String.valueOf(data.getQuantity() + 1));
        int[] loc = new int[2];
        addImg.getLocationInWindow(loc);
        EventBus.getDefault().post(new AddToChartMessage(loc));
    }

    public void isScanIncrease() {
        // The flag is cleared before acting, so rebinding the same good does not add it again.
        if (data.scanIncrease.get()) {
            data.scanIncrease.set(false);
            // Posting to the view defers the flash and the increment until after the current bind
            // returns, when the add button's window position can be read.
            addImg.post(new Runnable() {
                @Override
                public void run() {
                    startFocusAnim();
                    inCreaseQuantity();
                }
            });
        }
    }

    public void startFocusAnim() {
        // Alpha goes from 0 to 1 and back to 0 over 800 ms, giving a single flash of the focus
        // view.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f, 0f);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                focusView.setAlpha((float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
