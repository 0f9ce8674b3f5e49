/*
 * Lists goods recommended for a scanned barcode in a slide-up panel. onCreate builds the views,
 * reads the barcode from the launching intent's data URI, then sends an MTOP request. The request
 * listener fills mItems and either attaches RecommendAdapter or shows an empty view, and it hides
 * the progress layout in every outcome. A touch listener records where each swipe starts and ends
 * in mY1 and mY2, and onScroll uses their difference to hide or show the transparent top area.
 * Tapping a row opens that item's barcode page.
 */
package com.taobao.taobao.scancode.barcode.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.android.scancode.R;
import com.taobao.baseactivity.CustomBaseActivity;
import com.taobao.phenix.intf.Phenix;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.tao.util.TaoHelper;
import com.taobao.taobao.scancode.barcode.object.recommend.RecommendGoodsItem;
import com.taobao.taobao.scancode.barcode.object.recommend.RecommendQueryRequest;
import com.taobao.taobao.scancode.barcode.object.recommend.RecommendQueryResponse;
import com.taobao.taobao.scancode.barcode.object.recommend.RecommendQueryResponseData;
import com.taobao.taobao.scancode.barcode.util.BarcodeUtil;
import com.taobao.taobao.scancode.v2.utils.CodeMarkerUtils;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class RecommendActivity extends CustomBaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * Taken from the "barcode" query parameter of the intent data; stays null when the intent has
     * no data URI.
     */
    private String mBarcode;
    
    /**
     * The adapter holds this same list object as its data.
     */
    private List<RecommendGoodsItem> mItems;
    private RecommendAdapter mAdapter;

    /**
     * Y positions of the last ACTION_DOWN and ACTION_UP on the list; onScroll reads their
     * difference as the swipe direction.
     */
    private float mY1;
    private float mY2;
    private View mListViewHeader;
    private View mListViewFooter;
    private View mTransparentLayout;
    private View mCloseBT;
    private View mProgress;
    private FrameLayout mNoDataFL;
    private ListView mListView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        // parseBundle must run before getRecommendList because the request carries mBarcode; the
        // request callbacks use views that initUI looks up.
        parseBundle();
        // Plays the popup enter animation; the close button plays the matching popdown exit.
        overridePendingTransition(R.anim.scancode_barcode_recommend_popup, 0);
        getRecommendList();
        CodeMarkerUtils.get().post("Recommend_UI", "barcode", mBarcode);
    }

    private void parseBundle() {
        if (getIntent() != null && getIntent().getData() != null) {
            mBarcode = getIntent().getData().getQueryParameter("barcode");
        }
    }

    private void initUI() {
        if(getSupportActionBar() != null){
            getSupportActionBar().hide();
        }
        
        setContentView(R.layout.barcode_rcmd_goods);

        mListViewHeader = findViewById(R.id.listview_header);
        mListViewFooter = findViewById(R.id.listview_footer);
        mTransparentLayout = (LinearLayout) findViewById(R.id.ll_transparent_layout);
        mNoDataFL = (FrameLayout) findViewById(R.id.fl_no_data);
        mProgress = findViewById(R.id.progressLayout);
        mListView = (ListView) findViewById(R.id.recommended_goods);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        // Supplies the swipe positions that onScroll reads.
        mListView.setOnTouchListener(new BarcodeOnTouchListener());
        mCloseBT = findViewById(R.id.goods_recommend_close);
        mCloseBT.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // overridePendingTransition is called right after finish so the popdown exit
                // animation applies to this close.
                finish();
                overridePendingTransition(0, R.anim.scancode_barcode_recommend_popdown);
            }
        });
    }

    private void bindData(List<RecommendGoodsItem> items) {

        // A non-empty list gets an adapter, while null or empty shows the no-data view instead.
        // The adapter reads mItems rather than items, and the two are the same list when called
        // from onSuccess.
        if(items != null && items.size() > 0){
            int resID = R.layout.barcode_rcmd_goods_item;
            mAdapter = new RecommendAdapter(getActivity());
            
            if (mListView != null) {
                mListView.setAdapter(mAdapter);
            }
            
            if(mListViewHeader != null){
                mListViewHeader.setVisibility(View.VISIBLE);
            }
        } else {
            mProgress.setVisibility(View.GONE);
            createNoDataView();
        }
    }

    /**
     * Hides the list and footer, keeps the header visible, and adds the no-data layout into a
     * light gray frame.
     */
    private void createNoDataView(){
        mNoDataFL.setVisibility(View.VISIBLE);
        mNoDataFL.setBackgroundColor(getResources().getColor(R.color.lightgray));
        mListViewHeader.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        mListViewFooter.setVisibility(View.GONE);
        
        View v = LayoutInflater.from(this).inflate(R.layout.barcode_rcmd_no_data, null);
        mNoDataFL.addView(v);
    }
    
    @Override
    public void onLoaded() {
        super.onLoaded();
        // Shown here and hidden again by every request callback, success or error.
        mProgress.setVisibility(View.VISIBLE);
    }
    
    private void getRecommendList() {
        RecommendQueryRequest mtopRequest = new RecommendQueryRequest();
        mtopRequest.barcode = mBarcode;
        // The response is parsed into RecommendQueryResponse and delivered to
        // getRecommendListListener.
        RemoteBusiness mRemoteBusiness = RemoteBusiness.build(getApplicationContext(), mtopRequest, TaoHelper.getTTID())
                                                       .registeListener((MtopListener) new getRecommendListListener());
        mRemoteBusiness.startRequest(RecommendQueryResponse.class);
    }

    class getRecommendListListener implements IRemoteBaseListener {
        private getRecommendListListener() {
        }

        @Override public void onSuccess(int type, MtopResponse mtopResponse, BaseOutDo bod, Object object) {
            // Hidden before any check so the progress layout goes away even when the body or data
            // is missing; in those cases neither the list nor the no-data view appears.
            mProgress.setVisibility(View.GONE);

            if (bod == null) {
                return;
            }

            RecommendQueryResponseData data = ((RecommendQueryResponse) bod).getData();
            if (data == null) {
                return;
            }
            mItems = data.getList();
            bindData(mItems);
        }
        
        @Override public void onSystemError(int type, MtopResponse mtopResponse, Object object) {
            // Both failure callbacks show the same long toast and hide the progress layout,
            // leaving the panel empty.
            Toast.makeText(getApplicationContext(), "服务器在偷懒，请稍后再试。", Toast.LENGTH_LONG).show();
            mProgress.setVisibility(View.GONE);
        }
        
        @Override public void onError(int type, MtopResponse mtopResponse, Object object) {
            Toast.makeText(getApplicationContext(), "服务器在偷懒，请稍后再试。", Toast.LENGTH_LONG).show();
            mProgress.setVisibility(View.GONE);
        }
    }

    class RecommendAdapter extends BaseAdapter {

         private List<RecommendGoodsItem> mData = new ArrayList<RecommendGoodsItem>();

        private LayoutInflater mInflater;

        public RecommendAdapter(Context context) {
            // Replaces the initial empty list with mItems itself, not a copy, so clearing mItems
            // in onDestroy empties this adapter too.
            mData = mItems;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public RecommendGoodsItem getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ItemHolder ih = null;
            // Holder pattern: a new row looks up its views once and keeps them in its tag, and a
            // recycled row reuses them.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.barcode_rcmd_goods_item, null);
                ih = new ItemHolder();
                ih.mGoodsPic = (ImageView) convertView.findViewById(R.id.goods_pic);
                ih.mGoodsDesc = (TextView) convertView.findViewById(R.id.goods_desc);
                ih.mGoodsPrice = (TextView) convertView.findViewById(R.id.goods_price);
                ih.mRatingBar = (RatingBar) convertView.findViewById(R.id.item_ratingbar);
                convertView.setTag(ih);
            } else {
                ih = (ItemHolder) convertView.getTag();
            }

            RecommendGoodsItem ri = getItem(position);

            if (TextUtils.isEmpty(ri.title)) {
                ih.mGoodsDesc.setText("");
            } else {
                ih.mGoodsDesc.setText(ri.title);
            }

            if (TextUtils.isEmpty(ri.pic)) {
                ih.mGoodsPic.setImageResource(R.drawable.barcode_default_pic);
            } else {
                Phenix.instance().load(ri.pic).into(ih.mGoodsPic);
            }

            String priceMinTmp = ri.priceMin;
            String priceMaxTmp = ri.priceMax;
            String price = null;

            // Both price bounds empty gives no text and hides the view; with only one present,
            // that one is shown, e.g. "￥19.9"; with both, a range is shown, e.g. min "9.9" and max
            // "19.9" give "￥9.9 ~ ￥19.9".
            if (!(TextUtils.isEmpty(priceMinTmp) && TextUtils.isEmpty(priceMaxTmp))) {
                if (TextUtils.isEmpty(priceMinTmp) && !TextUtils.isEmpty(priceMaxTmp)) {
                    price = "￥" + ri.priceMax;
                } else if (TextUtils.isEmpty(priceMaxTmp) && !TextUtils.isEmpty(priceMinTmp)) {
                    price = "￥" + ri.priceMin;
                } else {
                    price = "￥" + ri.priceMin + " ~ ￥" + ri.priceMax;
                }
            }

            if (TextUtils.isEmpty(price)) {
                ih.mGoodsPrice.setVisibility(View.GONE);
            } else {
                ih.mGoodsPrice.setVisibility(View.VISIBLE);
                ih.mGoodsPrice.setText(price);
                ih.mGoodsPrice.setTextColor(getResources().getColor(R.color.barcode_spu_price));
            }

            // A missing or zero score uses INVISIBLE rather than GONE, so the row keeps the rating
            // bar's space.
            if (ri.score == null || ri.score.intValue() == 0) {
                ih.mRatingBar.setVisibility(View.INVISIBLE);
            } else {
                ih.mRatingBar.setVisibility(View.VISIBLE);
                float scoreTmp = BarcodeUtil.getRatingScore(ri.score);
                ih.mRatingBar.setRating(scoreTmp);
            }
            return convertView;
        }
    }

    static class ItemHolder {
        ImageView mGoodsPic;
        TextView mGoodsDesc;
        TextView mGoodsPrice;
        RatingBar mRatingBar;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions index the adapter's list directly, since the header view is a separate layout
        // view and no header rows are added to the ListView.
        RecommendGoodsItem item = this.mAdapter.getItem(position);
        BarcodeUtil.lunchBarcodePage(getApplicationContext(), item.barcode, 1, false);
    }
    
    @Override
    public void onDestroy() {
        // Detaches the adapter before dropping references, then clears the item list that the
        // adapter shares.
        if(this.mListView != null){
            this.mListView.setAdapter(null);
            this.mListView = null;
        }
        if(this.mItems != null && this.mItems.size() > 0){
            this.mItems.clear();
            this.mItems = null;
        }
        if(this.mAdapter != null){
            this.mAdapter = null;
        }
        if(this.mListViewHeader != null){
            this.mListViewHeader = null;
        }
        super.onDestroy();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int firstVisiblePosition = view.getFirstVisiblePosition();
        int lastVisiblePosition = view.getLastVisiblePosition();

        // A negative mY2 - mY1 means the finger ended above where it started, e.g. down at 600 and
        // up at 200 gives -400, an upward swipe. With the last row visible this hides the
        // transparent top area, and a downward swipe with the first row visible shows it again.
        if (mY2 - mY1 < 0 && lastVisiblePosition == mItems.size()-1) {
            mTransparentLayout.setVisibility(View.GONE);
        } else if (mY2 - mY1 > 0 && firstVisiblePosition == 0) {
            mTransparentLayout.setVisibility(View.VISIBLE);
        }
    }

    class BarcodeOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            int id = v.getId();
            // Only the list's own events update the swipe positions; the event is then passed to
            // the list's onTouchEvent and its result returned, so the list still scrolls.
            if (id == R.id.recommended_goods) {

                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mY1 = event.getY();
                    break;

                case MotionEvent.ACTION_UP:
                    mY2 = event.getY();
                    break;
                }

                return mListView.onTouchEvent(event);
            }
            if (id == R.id.goods_recommend_close) {
                finish();
                overridePendingTransition(0, R.anim.scancode_barcode_recommend_popdown);
            }
            return false;
        }
    }
}
