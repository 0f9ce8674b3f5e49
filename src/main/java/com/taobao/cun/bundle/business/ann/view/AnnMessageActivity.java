/*
 * Shows a pull-to-refresh, load-more list of announcements, optionally filtered by a category
 * picked from a popup under the toolbar. Refresh, load-more and category picks set diPages, and
 * doSearch copies it to curPages before asking AnnMessageListPresenter for that page. Results come
 * back through the IAnnMessageListView callbacks, where page 1 replaces the shared list and later
 * pages are appended; MsgListAdapter and the click handler both read that list. The first bound
 * row is measured once after layout to cap the title width of every row.
 */
package com.taobao.cun.bundle.business.ann.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.cun.bundle.ann.AnnCategoryModel;
import com.taobao.cun.bundle.ann.AnnMessageListItem;
import com.taobao.cun.bundle.annotations.BundleAction;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.business.ann.AnnConstants;
import com.taobao.cun.bundle.business.ann.AnnUtils;
import com.taobao.cun.bundle.business.ann.BusinessAnnRuntimeContext;
import com.taobao.cun.bundle.business.ann.R;
import com.taobao.cun.bundle.business.ann.presenter.AnnMessageListPresenter;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.trace.TraceValueGetterAware;
import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.ui.loadmorelist.LoadMoreListView;
import com.taobao.cun.ui.util.DrawableUtils;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TrackAnnotation(pageName = "#NULLVALUE#", spm = "#NULLVALUE#")
@BundleAction(uri = "annmsg/list")
public class AnnMessageActivity extends Activity
        implements View.OnClickListener, IAnnMessageListView,
        SwitchAnnTypePopupWindow.OnAnnTypeSwitchListener,TraceValueGetterAware,
        LoadMoreListView.OnLoadMoreListener, LoadMoreListView.OnRefreshListener {

    private static final String TAG = "AnnMessageActivity";

    /**
     * Category code of the catch-all entry; choosing it sets annType to null, so requests carry no
     * type code.
     */
    public static final String ALL_CODE = "#ALL";
    /**
     * Milliseconds for each arrow rotation, both when the category popup opens and when it closes.
     */
    private static final int FILTER_ANIT_DURING = 300;

    private TextView title;
    private ImageView arrow;
    private LoadMoreListView listview;
    private MsgListAdapter adapter;

    /**
     * Loaded rows shared by the adapter and the item click handler; a page-1 result replaces its
     * contents and later pages are appended.
     */
    private List<AnnMessageListItem> list = new ArrayList<AnnMessageListItem>();

    // 待请求页数
    private int diPages = 1;
    // 当前操作页数
    private int curPages = 1;
    // 是否停止上拉
    private boolean isStopRefresh = false;

    private View noticeToolbar;
    private FrameLayout mShadePanel;

    private AnnMessageListPresenter annMessageListPresenter;
    /**
     * Resolved once when the activity object is built, then passed to AnnUtils to load each row's
     * cover image.
     */
    private final PhotoMediaService mMediaService = BundlePlatform.getService(PhotoMediaService.class);

    // 切换分类后需滚动回列表顶部
    private boolean switchCategory;
    /**
     * Starts on the catch-all entry and is handed to the popup as the current selection; replaced
     * on each category pick.
     */
    private AnnCategoryModel selectedCateModel = new AnnCategoryModel(ALL_CODE, "全部");
    /**
     * Category code sent with every page request; null is what the catch-all entry sets.
     */
    private String annType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_msg_ann_list);

        title = (TextView) findViewById(R.id.title);
        String titleforAnnList = getIntent().getStringExtra("title");
        // A blank or missing title extra falls back to the default announcement title.
        if (StringUtil.isNotBlank(titleforAnnList)) {
            title.setText(titleforAnnList);
        } else {
            title.setText(R.string.ann_cuntao_announcement_title);
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackEvent();
            }
        });

        // Tinting the back icon white is optional: any failure, Errors included, is swallowed and
        // the icon keeps its layout look.
        try {
            DrawableUtils.setInverseColorDrawable4View(findViewById(R.id.ann_back_icon),
                ContextCompat.getColor(this, android.R.color.white));
        } catch (Throwable e) {
            // do nothing
        }

        arrow = (ImageView) findViewById(R.id.arrow);
        // Only with category support do the title and arrow get this click listener and open the
        // filter popup; otherwise the arrow is hidden.
        if (AnnConstants.SUPPORT_CATEGORY) {
            DrawableUtils.setInverseColorDrawable4View(arrow, ContextCompat.getColor(this, R.color.ann_theme_gray_title));
            title.setOnClickListener(this);
            arrow.setOnClickListener(this);
        } else {
            arrow.setVisibility(View.GONE);
        }

        noticeToolbar = findViewById(R.id.notice_toolbar);
        mShadePanel = (FrameLayout) findViewById(R.id.scrim_shade_panel);

        // The presenter must exist before generateParamsMap runs, because that method calls
        // setCacheKey on it.
        annMessageListPresenter = new AnnMessageListPresenter(this);
        Map<String, String> map = generateParamsMap();
        // Query parameters are passed only when at least one key is configured; a null or empty
        // map leaves the presenter untouched.
        if (null != map && map.size() > 0) {
            annMessageListPresenter.setQueryParams(map);
        }

        // The refresh and load-more listeners are attached in initRefreshList, so it has to run
        // before startRefresh.
        initRefreshList();
        listview.startRefresh();

        // support for startFromHome
        String startFrom = AnnUtils.getStartFromParam(getIntent());
        // Only when opened from home does a close text appear; onClick then finishes with
        // RESULT_CANCELED.
        if ("startFromHome".equals(startFrom)) {
            TextView closeText = (TextView) findViewById(R.id.left_text);
            closeText.setVisibility(View.VISIBLE);
            closeText.setText(R.string.desc_close);
            closeText.setOnClickListener(this);
        }
    }

    /**
     * Copies the intent extra of each configured, non-empty key into the map, so a missing extra
     * is stored as a null value. The businessType extra also becomes the presenter's cache key.
     * Returns null when no keys are configured.
     */
    public Map<String, String> generateParamsMap() {
        if (null == AnnConstants.PARAM_KEY_LIST || AnnConstants.PARAM_KEY_LIST.length <= 0) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < AnnConstants.PARAM_KEY_LIST.length; i++) {
            String paramKey = AnnConstants.PARAM_KEY_LIST[i];
            if (StringUtil.isNotEmpty(paramKey)) {
                if ("businessType".equals(paramKey)) {
                    annMessageListPresenter.setCacheKey(getIntent().getStringExtra(paramKey));
                }
                map.put(paramKey, getIntent().getStringExtra(paramKey));
            }
        }
        return map;
    }

    /**
     * initList
     */
    private void initRefreshList() {
        listview =  (LoadMoreListView) findViewById(R.id.notice_list);

        adapter = new MsgListAdapter(this);
        listview.setAdapter(adapter);
        listview.setOnLoadMoreListener(this);
        listview.setOnRefreshListener(this);
        // Both pull directions start enabled; onRefresh enables load-more again on every refresh.
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        listview.setOnItemClickListener(listViewItemClickListener);
        // Any non-blank special style value switches the list to the STYLE_CUNTAOCRM look.
        if (StringUtil.isNotBlank(AnnConstants.LIST_UI_SPECIAL_STYLE)) {
            listview.setStyle(LoadMoreListView.STYLE_CUNTAOCRM);
        }
    }

    @Override
    public void onLoadMore() {
        // The page counter advances only while more pages remain; once isStopRefresh is set,
        // doSearch asks again for the same page number.
        if (!isStopRefresh) {
            diPages = diPages + 1;
        }
        doSearch(false);
        AnnUtils.spm(pageName(), "onLoadMore");
    }

    @Override
    public void onRefresh() {
        // A refresh restarts from page 1 and clears the stop flag, so a list that reached its end
        // can page again.
        listview.setPullLoadEnable(true);
        isStopRefresh = false;
        diPages = 1;
        doSearch(false);
        AnnUtils.spm(pageName(), "onRefresh");
    }

    private AdapterView.OnItemClickListener listViewItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getItemId returns the adapter position, so the id indexes list directly; ids past
            // the loaded rows are ignored.
            int curItem = (int)id;

            if (curItem < list.size()) {
                AnnMessageListItem item = list.get(curItem);
                BusinessAnnRuntimeContext.getInstance().goAnnMesssageDetailPage(AnnMessageActivity.this, String.valueOf(item.id), true, null);
                // With unread logic on, the clicked row's unread flag is hidden at once, without
                // waiting for a reload.
                if (AnnConstants.SUPPORT_UNREAD_LOGIC && null != view) {
                    Object tag = view.getTag();
                    if (tag instanceof NoticeItemView) {
                        NoticeItemView holder = (NoticeItemView) tag;
                        if (null != holder.unreadFlag && View.VISIBLE == holder.unreadFlag.getVisibility()) {
                            holder.unreadFlag.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    };

    @Override
    public String pageName() {
        return AnnConstants.SPM_PAGE_NAME_ANN_LIST;
    }

    @Override
    public String spm() {
        return AnnConstants.SPM_ID_ANN_LIST;
    }

    private void hideLoad() {
        listview.onRefreshComplete();
        listview.onLoadCompelete();
    }

    @Override
    public void loadAnnMessageSuccess(boolean isLoadMore, List<AnnMessageListItem> listItems, int total) {
        // A result while curPages is 1 replaces the list; a result for any later page is appended
        // below it.
        if (curPages == 1) {
            list.clear();
        }

        // Pages hold 10 items. A short page ends paging; a full page ends it only when curPages
        // has reached ceil(total / 10). Example: total 30 gives maxPage 3, so a full page 2 keeps
        // paging and a full page 3 stops it.
        if (listItems.size() < 10) {
            isStopRefresh = true;
        } else {
            int maxPage = total % 10 == 0 ? total / 10: total / 10 + 1;
            isStopRefresh = curPages < maxPage ? false: true;
        }
        list.addAll(listItems);
        adapter.notifyDataSetChanged();
        // The flag set by a category pick is consumed here: the next successful load scrolls back
        // to the top and clears it.
        if (switchCategory) {
            // 切换分类后回到列表顶部
            listview.setSelection(0);
            switchCategory = false;
        }

        // Results reported with isLoadMore false hide both indicators here; load-more results
        // leave them to the list.
        if (!isLoadMore) {
            hideLoad();
        }
        // Runs after every result that ends paging, including a first page with fewer than 10
        // items.
        if (isStopRefresh) {
            listview.showNullData(null);
        }
    }

    @Override
    public void loadAnnMessageFailure(ResponseMessage message) {
        // Failures always hide both indicators and hand the response to AnnUtils.process with this
        // activity.
        hideLoad();
        AnnUtils.process(AnnMessageActivity.this, message);
    }

    /**
     * 执行搜索
     */
    private void doSearch(boolean isSwitch) {
        // Clamps the page to at least 1 and records it in curPages, which loadAnnMessageSuccess
        // reads to choose between replacing and appending.
        if (diPages < 1)
            diPages = 1;
        curPages = diPages;
        // Once 500 rows are loaded, no request is sent and neither result callback runs from here.
        if (list.size() < 500) {
            annMessageListPresenter.getMsgAnnList(curPages, annType);
        }
    }

    @Override
    public void onClick(View p) {
        // Title and arrow clicks arrive only with category support; the close text exists only
        // when opened from home.
        if (R.id.title == p.getId() || R.id.arrow == p.getId()) {
            createFilterPopup();
        } else if (R.id.left_text == p.getId()) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    private void createFilterPopup() {
        // A new popup is built on each opening, bound to the presenter and shown below the toolbar
        // with the shade panel and the current category.
        SwitchAnnTypePopupWindow popupWindow = new SwitchAnnTypePopupWindow(this, annMessageListPresenter);
        popupWindow.setOnAnnTypeSwitchListener(this);
        popupWindow.showAtBelowAnchor(mShadePanel, noticeToolbar, selectedCateModel);

        // Turns the arrow half a turn around its centre and holds it there through setFillAfter
        // until the dismiss callback turns it back.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(FILTER_ANIT_DURING);
        rotateAnimation.setFillAfter(true);
        arrow.startAnimation(rotateAnimation);
    }


    /**
     * 当切换公告分类 popWindow 被收起时回调，将箭头转回原位
     */
    @Override
    public void onAnnSwitchWindowDismiss(@NonNull SwitchAnnTypePopupWindow window) {
        // Reverses the opening rotation from -180 to 0 degrees; no fill is kept since 0 is the
        // arrow's resting angle.
        RotateAnimation rotateAnimation = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(FILTER_ANIT_DURING);
        rotateAnimation.setFillAfter(false);
        arrow.startAnimation(rotateAnimation);
    }

    /**
     * 当点击了公告分类 popWindow 中的某一分类 item 时回调，更新标题并重新加载列表
     *
     * @param selectedItemModel          被点击的 item
     * @param previousSelectedItemModel  前一次被点击的 item，可能为 null
     */
    @Override
    public void onAnnItemSelected(@NonNull SwitchAnnTypePopupWindow window,
                                  @NonNull final AnnCategoryModel selectedItemModel,
                                  @Nullable final AnnCategoryModel previousSelectedItemModel) {
        Log.d(TAG, selectedItemModel.toString() + "---" + (null != previousSelectedItemModel ? previousSelectedItemModel.toString() : "null"));
        // The catch-all code restores the generic announcement title and clears annType; any other
        // code shows its desc and filters by its code.
        if (ALL_CODE.equals(selectedItemModel.code)) {
            title.setText(getString(R.string.message_announcement_title));
            annType = null;
        } else {
            title.setText(selectedItemModel.desc);
            annType = selectedItemModel.code;
        }
        selectedCateModel = selectedItemModel;
        // Resets to page 1 so the response replaces the list; switchCategory then makes the next
        // successful load scroll back to the top.
        diPages = 1;
        doSearch(true);
        switchCategory = true;
    }

    /**
     * 当没有任何分类 item 被选中时回调
     */
    @Override
    public void onAnnNothingSelected(@NonNull SwitchAnnTypePopupWindow window) {
        // not handle this callback
        Log.d(TAG, "未选中");
    }

    /**
     * Binds list rows into recycled item views and, on the first bind, hooks the layout listener
     * that measures the title width cap.
     */
    private class MsgListAdapter extends BaseAdapter {
        private Context context;

        private MsgListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int p) {
            return list.get(p);
        }

        @Override
        public long getItemId(int p) {
            // The position doubles as the id; the click listener relies on this to index list.
            return p;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int p, View convertView, ViewGroup parent) {
            View res;
            NoticeItemView holder;
            // New views get a NoticeItemView holder in their tag; recycled views reuse it, so each
            // bind must reset every field it may change.
            if (null == convertView) {
                holder = new NoticeItemView();
                // Inflating with a null parent drops the layout params of the item layout's root.
                res = LayoutInflater.from(this.context).inflate(R.layout.work_msg_ann_list_item, null);

                holder.rootView = res;
                holder.areaDesc = (TextView) res.findViewById(R.id.area_desc);
                holder.msgTitle = (TextView) res.findViewById(R.id.msg_title);
                // A positive configured size overrides the layout's title size, in sp.
                if (AnnConstants.ANN_LIST_ITEM_TITLE_TEXT_SIZE_SP > 0) {
                    holder.msgTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, AnnConstants.ANN_LIST_ITEM_TITLE_TEXT_SIZE_SP);
                }
                holder.time = (TextView) res.findViewById(R.id.time);
                holder.linerTop = (RelativeLayout) res.findViewById(R.id.linerTop);
                holder.msgContent = (TextView) res.findViewById(R.id.msg_content);
                holder.msgImageView = (ImageView) res.findViewById(R.id.msg_imageView);
                holder.unreadFlag = (ImageView) res.findViewById(R.id.unread_flag);
                holder.msgTop = (TextView) res.findViewById(R.id.msg_top);
                holder.msgNew = (TextView) res.findViewById(R.id.msg_new);
                holder.sender = (TextView) res.findViewById(R.id.sender);
                res.setTag(holder);
            } else {
                res = convertView;
                holder = (NoticeItemView) res.getTag();
            }

            // Only the first view bound gets the layout listener, so the title width is measured
            // once for the whole list.
            if (isFirstInitItem) {
                holder.rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new AnnItemViewOnGlobalLayoutListener(AnnMessageActivity.this, holder));
                isFirstInitItem = false;
            }

            // -1 means not measured yet; until then titles keep their layout width.
            if (maxAnnItemTitleWidth != -1) {
                holder.msgTitle.setMaxWidth(maxAnnItemTitleWidth);
            }

            AnnMessageListItem item = list.get(p);
            // A null entry returns the view unchanged, so a recycled view still shows its previous
            // row.
            if (null == item) {
                return res;
            }

            if (!AnnConstants.SUPPORT_UNREAD_LOGIC) {
                holder.unreadFlag.setVisibility(View.GONE);
            } else {
                // With unread logic on, the flag shows only for items whose readState is false.
                holder.unreadFlag.setVisibility(item.readState ? View.GONE : View.VISIBLE);
            }

            if (StringUtil.isBlank(item.areaDesc)) {
                holder.areaDesc.setVisibility(View.GONE);
            } else {
                holder.areaDesc.setVisibility(View.VISIBLE);
                // Area text is formatted into the ann_source_location string; the row hides it
                // when blank.
                holder.areaDesc.setText(String.format(getString(R.string.ann_source_location),
                        item.areaDesc));
            }

            holder.msgTitle.setText(item.title);

            if (StringUtil.isNotBlank(item.publishTime)) {
                holder.time.setText(item.publishTime);
            } else {
                holder.time.setText("");
            }

            holder.sender.setText(item.getUserName());
            // The image shows only when a cover with a non-empty url exists; otherwise it is GONE
            // and takes no space.
            if (null != item.coverImage && StringUtil.isNotEmpty(item.coverImage.url)) {
                holder.msgImageView.setVisibility(View.VISIBLE);
                AnnUtils.loadImgWithCache4Ann(mMediaService, item.coverImage, holder.msgImageView);
            } else {
                holder.msgImageView.setVisibility(View.GONE);
            }

            // Top and new tags use INVISIBLE, not GONE, so they keep their space; the measured
            // title cap subtracts their widths.
            if (item.topIndex > 0) {
                holder.msgTop.setVisibility(View.VISIBLE);
            } else {
                holder.msgTop.setVisibility(View.INVISIBLE);
            }

            holder.msgNew.setVisibility(item.isNew ? View.VISIBLE : View.INVISIBLE);

            return res;
        }
    }

    private void onBackEvent() {
        // Back from the button or the key finishes with RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and always finishes with RESULT_OK; other keys keep
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackEvent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK return, with unread logic on, reloads the list from the top so read states
        // are refreshed.
        if (Activity.RESULT_OK == resultCode && AnnConstants.SUPPORT_UNREAD_LOGIC) {
            listview.startRefresh();
        }
    }

    /**
     * Cached child views of one row, stored as the row view's tag so getView and the click
     * listener reach them without lookups.
     */
    private static class NoticeItemView {
        View rootView;
        TextView areaDesc;
        TextView msgTitle;
        TextView msgContent;
        TextView time;
        TextView sender;
        RelativeLayout linerTop;
        TextView msgTop;
        TextView msgNew;
        ImageView msgImageView;
        ImageView unreadFlag;
    }

    /**
     * Cap for every row's title width in pixels, written by the layout listener; -1 until
     * measured.
     */
    private int maxAnnItemTitleWidth = -1;
    /**
     * Cleared right after the listener is attached in getView, so only one row is ever measured.
     */
    private boolean isFirstInitItem = true;

    /**
     * Measures one row after its first layout and turns the widths into the title cap for all
     * rows.
     */
    private static class AnnItemViewOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private final AnnMessageActivity mActivity;
        private final NoticeItemView mNoticeItemView;

        private AnnItemViewOnGlobalLayoutListener(AnnMessageActivity context, @NonNull NoticeItemView noticeItemView) {
            this.mActivity = context;
            this.mNoticeItemView = noticeItemView;
        }

        @Override
        public void onGlobalLayout() {
            // Removed first so the measurement runs once even though layout passes repeat.
            mNoticeItemView.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            Log.d(TAG, "TitlePanel--Width--->" + mNoticeItemView.linerTop.getWidth());
            Log.d(TAG, "NewTag--Width--->" + mNoticeItemView.msgNew.getWidth());
            Log.d(TAG, "TopTag--Width--->" + mNoticeItemView.msgTop.getWidth());
            // The title gets the top panel's width minus both tags and a 26 dp margin converted by
            // UIHelper.dip2Pixel. Example: a 1000 px panel, 60 px tags and 78 px for the margin
            // give 1000 - 60 - 60 - 78 = 802.
            mActivity.maxAnnItemTitleWidth = (mNoticeItemView.linerTop.getWidth() - mNoticeItemView.msgNew.getWidth() -
                    mNoticeItemView.msgTop.getWidth() - UIHelper.dip2Pixel(26, mActivity.getResources()));
            // Rebinding applies the new cap to the visible rows through getView.
            mActivity.adapter.notifyDataSetChanged();
        }
    }
}
