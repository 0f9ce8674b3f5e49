/*
 * Shows a scanned product's card with its offline and online prices, a savings or comparison hint,
 * a picture and a title. newInstance puts the product in the argument bundle, and onCreateView
 * reads it back, parses both price strings and shows or hides views based on the parsed values.
 * onViewCreated makes the whole card clickable. Each click goes to the listener passed to
 * setOnClickListener, so that listener must be set for a tap to do anything.
 */
package com.taobao.taobao.scancode.barcode.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.scancode.R;
import com.taobao.phenix.intf.Phenix;
import com.taobao.taobao.scancode.barcode.object.BarcodeProductInfoDTO;
import com.taobao.taobao.scancode.v2.utils.CodeMarkerUtils;

public class OldProductDialogFragment extends Fragment implements OnClickListener {

    public static final String TAG = "ProductDialogFragment";
    private BarcodeProductInfoDTO mProductInfo;
    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Returns null for a null product, so callers must check the result; keeping the product in
     * the arguments bundle means it is still there when the fragment is recreated.
     */
    public static OldProductDialogFragment newInstance(BarcodeProductInfoDTO product) {

        if (product == null) {
            return null;
        }

        OldProductDialogFragment fragment = new OldProductDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("product", product);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup,
                             Bundle paramBundle) {
        // Relies on the product stored by newInstance; a fragment created any other way has no
        // arguments to read here.
        mProductInfo = (BarcodeProductInfoDTO) this.getArguments().getSerializable("product");

        float offline = 0;
        // Each price string is parsed after dropping its last character, e.g. "19.90" followed by
        // one trailing character gives 19.9; null, empty or non-numeric strings throw and leave
        // the price at 0, which hides it below.
        try{
            offline = Float.valueOf(mProductInfo.getOffline().substring(0, mProductInfo.getOffline().length() - 1));
        }catch(Exception e){
            //do nothing
        }
        float online = 0;
        try{
            online = Float.valueOf(mProductInfo.getOnline().substring(0, mProductInfo.getOnline().length() - 1));
        }catch(Exception e){
            //do nothing
        }

        View contentView = paramLayoutInflater.inflate(R.layout.kakalib_product_4_taobao_info_dialog,
                paramViewGroup, false);

        View offlinecontainer = contentView.findViewById(R.id.offlinepricecontainer);
        if (offline > 0) {
            TextView offlinetv = (TextView) contentView.findViewById(R.id.product_offline_price);
            offlinetv.setText("￥" + offline);
            offlinecontainer.setVisibility(View.VISIBLE);
        } else {
            offlinecontainer.setVisibility(View.GONE);
        }

        TextView onlinehint = (TextView) contentView.findViewById(R.id.product_online_price_hint);
        // When both prices are known and online is cheaper, the saving is shown: offline 25 and
        // online 12 give 13, which is over 10 and formats as "13", while offline 8 and online 6.5
        // give 1.5, which formats as "1.50". An online price of at least twice offline, e.g. 10
        // and 20, shows the other hint, and anything in between hides the hint.
        if (online > 0 && offline > 0) {
            onlinehint.setVisibility(View.VISIBLE);
            if (online < offline) {
                float savedval = offline - online;
                String saved = null;
                if (savedval > 10) {
                    saved = String.format("%.0f", savedval);
                } else {
                    saved = String.format("%.2f", savedval);
                }
                onlinehint.setText(String.format(getResources()
                        .getString(R.string.kakalib_save), saved));
            } else if (online >= offline*2) {
                onlinehint.setText(R.string.kakalib_pieces);
            } else {
                onlinehint.setVisibility(View.GONE);
            }
        } else {
            onlinehint.setVisibility(View.GONE);
        }

        TextView onlinetv = (TextView) contentView.findViewById(R.id.product_online_price);

        // A zero online price, including one that failed to parse, hides the whole online block
        // instead of showing a zero amount.
        if (online == 0) {
            View onlinecontainer = contentView.findViewById(R.id.onlinepricecontainer);
            onlinecontainer.setVisibility(View.GONE);
        } else {
            onlinetv.setText("￥" + online);
        }

        ImageView productImageView = (ImageView) contentView.findViewById(R.id.product_loadingImageView);
        String imgurl = mProductInfo.getPic();
        if (imgurl == null) {
            productImageView.setImageResource(R.drawable.kakalib_goods_icon);
        } else {
            // Swaps the 60x60 size suffix for 170x170 to load a larger picture; a URL without that
            // suffix loads unchanged.
            imgurl = imgurl.replace("_60x60.jpg", "_170x170.jpg");
            Phenix.instance().load(imgurl).into(productImageView);
        }

        TextView titleTv = ((TextView) contentView.findViewById(R.id.dialog_product_title));
        titleTv.setText(String.valueOf(mProductInfo.getKeyword()));

        CodeMarkerUtils.get().post("old_product_dialog_ui");
        
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedStance) {
        if (view != null) {
            // Clicks on the root view come to onClick below, which forwards them on.
            view.setOnClickListener(this);
        }
        super.onViewCreated(view, savedStance);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps on the card are ignored.
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }
}
