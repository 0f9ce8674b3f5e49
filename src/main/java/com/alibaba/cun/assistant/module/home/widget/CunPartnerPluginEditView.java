/*
 * Edit panel for choosing common plugin tiles: a drag-and-drop grid holds the chosen tiles, and a
 * four-column list below groups every available tile under title rows. Tapping a list entry
 * arrives as an AddPluginMessage over EventBus, which toggles the tile between the two adapters
 * and enforces a maximum count. Tabs built from the title rows stay in sync with the list in both
 * directions, and two flags stop a tab change and a scroll from re-triggering each other.
 * setAddData must run before tabs or scrolling have anything to map to, and onDestroy must run to
 * undo the EventBus registration.
 */
package com.alibaba.cun.assistant.module.home.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.adapter.AddTipAdapter;
import com.alibaba.cun.assistant.module.home.adapter.DragTipAdapter;
import com.alibaba.cun.assistant.module.home.tools.HomeTraceUtil;
import com.alibaba.cun.assistant.work.message.AddPluginMessage;
import com.alibaba.cun.assistant.work.message.RemoveNewFlagMessage;
import com.alibaba.cun.assistant.work.model.bean.PluginTip;
import com.alibaba.cun.assistant.work.model.bean.PluginTitleTip;
import com.taobao.cun.ui.dragview.adapter.AbsTipAdapter;
import com.taobao.cun.ui.dragview.bean.Tip;
import com.taobao.cun.ui.dragview.widget.DragDropGirdView;
import com.taobao.cun.ui.xrecyclerview.XRecyclerView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CunPartnerPluginEditView extends RelativeLayout implements TabLayout.OnTabSelectedListener, View.OnClickListener, TipItemView.OnDeleteClickListener, AbsTipAdapter.DragDropListener {

    public interface OnDataChangeResultCallback {
        void onDataChangeResult(ArrayList<Tip> dragTips);
    }

    public interface OnCompleteCallback {
        void onComplete(ArrayList<Tip> dragTips, ArrayList<Tip> addTips);
    }

    public interface OnSelectedListener {
        void onTileSelected(Tip tip, int pos);
    }

    public interface OnCloseClickListener {
        void onClose();
    }

    private boolean isOpen = false;

    private TabLayout tabLayout;
    /**
     * Set when a scroll selects a tab, so that the onTabSelected call this causes is swallowed
     * instead of scrolling the list back.
     */
    private boolean justChangeTabSelected = false;
    /**
     * True while smoothMoveToPosition drives the list; it stops onScrolled from reselecting tabs
     * mid-scroll and is cleared once scrolling goes idle.
     */
    private boolean shouldNotChangeTabSelected = false;
    private XRecyclerView recyclerView;
    private DragDropGirdView dragDropGirdView;
    private ArrayList<Tip> dragTips;
    private ArrayList<Tip> addTips;
    private ArrayList<Tip> tabTips;
    private DragTipAdapter dragTipAdapter;
    private AddTipAdapter addTipAdapter;
    private OnDataChangeResultCallback dataResultCallback;
    /**
     * The first visible adapter position last handled by onScrolled, so repeated scroll callbacks
     * at the same position do no tab work.
     */
    private int lastFirstItemPosition = -1;
    private OnCompleteCallback completeCallback;
    private OnSelectedListener selectedListener;
    private OnCloseClickListener closeClickListener;
    private int maxAddedCount = 10;

    public CunPartnerPluginEditView(Context context) {
        super(context);
        initView();
    }

    public CunPartnerPluginEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CunPartnerPluginEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CunPartnerPluginEditView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // In the layout preview no adapters or views are set up, so any method here that
        // dereferences them would fail there.
        if (isInEditMode()) {
            return;
        }
        dragTipAdapter = new DragTipAdapter(getContext(), this, this);
        dragTipAdapter.setFirtDragStartCallback(new DragTipAdapter.OnFirstDragStartCallback() {
            @Override
            public void firstDragStartCallback() {
                HomeTraceUtil.widgetUsed("StartDragMyCommonApplication", null);
            }
        });
        addTipAdapter = new AddTipAdapter();
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.home_drag_view_plugin, this);
        tabLayout = (TabLayout) rootView.findViewById(R.id.home_drag_plugin_category_tab_layout);
        dragDropGirdView = (DragDropGirdView) rootView.findViewById(R.id.tagdrag_view);
        dragDropGirdView.getDragDropController().addOnDragDropListener(dragTipAdapter);
        dragTipAdapter.setOverlay((ImageView) rootView.findViewById(R.id.tile_drag_shadow_overlay));
        dragDropGirdView.setDragShadowOverlay((ImageView) rootView.findViewById(R.id.tile_drag_shadow_overlay));
        dragDropGirdView.setAdapter(dragTipAdapter);
        // Four columns: adapter position 0 is the list header and takes a full row, PluginTip
        // entries take one cell, and any other tip takes a full row. For data [Title, P1, P2],
        // positions 0 and 1 span 4 and positions 2 and 3 span 1.
        final GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.home_drag_recycler_view);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(addTipAdapter);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // the first position is the recycler view header
                int index = position - 1;
                if (index < 0) {
                    return 4;
                }
                if (addTipAdapter.getItemCount() == 0 || addTipAdapter.getData() == null) {
                    return 4;
                }
                Tip item = addTipAdapter.getData().get(index);
                if (item instanceof PluginTip) {
                    return 1;
                }
                return 4;
            }
        });

        // Registration is what routes AddPluginMessage to onEventMainThread; it stays in place
        // until onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Posted so that it runs after the tab strip has laid out its children, which setIndicator
        // reshapes.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tabLayout, 16,16);
                addScrollListener();
            }
        });
    }

    public void addScrollListener() {
        if (recyclerView == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is the idle state. If smoothMoveToPosition left a target that was only
                // scrolled into view, this second call now aligns it to the top.
                if (newState == 0) {
                    shouldNotChangeTabSelected = false;
                    justChangeTabSelected = false;
                    if (mShouldScroll) {
                        mShouldScroll = false;
                        smoothMoveToPosition(recyclerView, mToPosition);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (shouldNotChangeTabSelected) {
                    return;
                }
                try {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                        if (lastFirstItemPosition == firstVisibleItem) {
                            return;
                        }
                        // Subtract one for the header row. The check size >= firstVisibleItem
                        // keeps pos inside addTips, and tabTips.indexOf equals the tab index
                        // because tabs are created in the same order as tabTips.
                        int pos = firstVisibleItem - 1;
                        if (pos >= 0 && addTips != null && addTips.size() >= firstVisibleItem && addTips.get(pos) != null
                                && addTips.get(pos) instanceof PluginTitleTip
                                && tabTips != null
                                && tabTips.contains(addTips.get(pos))
                                && tabLayout.getTabAt(tabTips.indexOf(addTips.get(pos))) != null
                                && !tabLayout.getTabAt(tabTips.indexOf(addTips.get(pos))).isSelected()) {
                            justChangeTabSelected = true;
                            tabLayout.getTabAt(tabTips.indexOf(addTips.get(pos))).select();
                        }
                        lastFirstItemPosition = firstVisibleItem;
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    public void startEditAction() {
        // Both adapters are switched together, so the grid and the list always show the same edit
        // state.
        if (dragTipAdapter != null && !dragTipAdapter.isEditing()) {
            dragTipAdapter.setEditing();
        }
        if (addTipAdapter != null && !addTipAdapter.isEditing()) {
            addTipAdapter.setEditing(true);
        }
    }

    public void cancelEditAction() {
        if (dragTipAdapter != null) {
            dragTipAdapter.cancelEditingStatus();
        }
        if (addTipAdapter != null && addTipAdapter.isEditing()) {
            addTipAdapter.setEditing(false);
        }
    }

    /**
     * The callback receives the live lists; dragTips reflects any reordering because the adapter
     * reports every change through onDataSetChangedForResult.
     */
    public void completeEditAction() {
        dragTipAdapter.cancelEditingStatus();
        addTipAdapter.setEditing(false);
        if (completeCallback != null) {
            completeCallback.onComplete(dragTips, addTips);
        }
    }

    public boolean isEditing() {
        return dragTipAdapter != null && dragTipAdapter.isEditing();
    }

    @Override
    public DragDropGirdView getDragDropGirdView() {
        return dragDropGirdView;
    }

    @Override
    public void onDataSetChangedForResult(ArrayList<Tip> arrayList) {
        this.dragTips = arrayList;
        if (dataResultCallback != null) {
            dataResultCallback.onDataChangeResult(dragTips);
        }
    }

    @Override
    public void onDeleteClick(Tip tipObject, int position, View view) {
        if (view instanceof TipItemView) {
            // Grid positions up to the adapter's start limit are fixed tiles, so removing them is
            // refused with a toast.
            if (((TipItemView) view).getPosition() <= dragTipAdapter.getTilesStartLimit()) {
                Toast.makeText(view.getContext(), "亲,该栏目无法移除", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The flag is reset before the list refreshes, so the removed tile immediately shows as
        // addable again there.
        if (tipObject instanceof PluginTip) {
            ((PluginTip) tipObject).setHasAdd(false);
        }
        addTipAdapter.refreshData();
        dragTipAdapter.getData().remove(position);
        dragTipAdapter.refreshData();
    }

    public void setDragData(List<Tip> dragTips) {
        // Both adapters work on this copy, so adds, removes and reorders never touch the caller's
        // list.
        this.dragTips = new ArrayList<>(dragTips);
        dragTipAdapter.setData(this.dragTips);
    }

    public void setAddData(List<Tip> addTips) {
        this.addTips = new ArrayList<>(addTips);
        tabTips = new ArrayList<>();
        addTipAdapter.setData(this.addTips);
        tabLayout.removeAllTabs();
        // Only PluginTitleTip entries become tabs, each tagged with its tip so a selection can be
        // mapped back to a list position. A tab is created selected only when its title is the
        // very first entry.
        for (int i = 0; i < addTips.size(); i++) {
            if (addTips.get(i) instanceof PluginTitleTip) {
                tabTips.add(addTips.get(i));
                TabLayout.Tab tab = tabLayout.newTab().setText(((PluginTitleTip) addTips.get(i)).getTip());
                tab.setTag(addTips.get(i));
                tabLayout.addTab(tab, i == 0);
            }
        }
        if (tabLayout.getTabCount() == 0) {
            tabLayout.setVisibility(GONE);
        } else {
            tabLayout.setVisibility(VISIBLE);
        }
        // The listener is attached after the tabs are built, so the initial selection does not
        // trigger a scroll.
        tabLayout.addOnTabSelectedListener(this);
    }

    public void setDataResultCallback(OnDataChangeResultCallback callback) {
        this.dataResultCallback = callback;
    }

    public void setOnCompleteCallback(OnCompleteCallback callback) {
        this.completeCallback = callback;
    }

    public void setSelectedListener(OnSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
        dragTipAdapter.setItemSelectedListener(selectedListener);
    }

    public void setCloseClickListener(OnCloseClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    public void close() {
        setVisibility(GONE);
        isOpen = false;
        if (closeClickListener != null) {
            closeClickListener.onClose();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Skips the selection that onScrolled itself made, so a tab change driven by scrolling
        // does not start a second scroll.
        if (justChangeTabSelected) {
            justChangeTabSelected = false;
            return;
        }
        if (tab.getTag() != null && tab.getTag() instanceof PluginTitleTip) {
            PluginTitleTip pluginTitleTip = ((PluginTitleTip) tab.getTag());
            if (addTips != null && addTips.contains(pluginTitleTip)) {
                if (recyclerView != null) {
                    // Add one because of the header row: a title at index 3 in addTips sits at
                    // adapter position 4.
                    smoothMoveToPosition(recyclerView, addTips.indexOf(pluginTitleTip) + 1);
                }
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Returns true when the press was consumed by leaving edit mode; otherwise it closes the panel
     * and returns false so the caller can continue handling the press.
     */
    public boolean onKeyBackDown() {
        if (dragTipAdapter.isEditing()) {
            cancelEditAction();
            return true;
        }
        close();
        return false;
    }

    public DragTipAdapter getDragTipAdapter() {
        return dragTipAdapter;
    }

    @Keep
    public void onEventMainThread(AddPluginMessage msg) {
        Tip tip = addTipAdapter.getData().get(msg.position);
        if (tip instanceof PluginTip) {
            if (!isEditing()) {
                PluginTip pluginTip = (PluginTip) tip;
                if (pluginTip.isNew()) {
                    pluginTip.setNew(false);
                    EventBus.getDefault().post(new RemoveNewFlagMessage(pluginTip.getPluginId()));
                    addTipAdapter.refreshData();
                }
                if (selectedListener != null) {
                    selectedListener.onTileSelected(tip, msg.position);
                }
            } else {
                if (msg.isItemClick) {
                    return;
                }
                HashMap<String, String> extras = new HashMap<>();
                PluginTip pluginTip = (PluginTip) tip;
                extras.put("pluginId", pluginTip.getPluginId());
                if (!pluginTip.isHasAdd()) {
                    // The limit is checked only when adding; for example, with maxAddedCount 10
                    // the eleventh add is refused and nothing changes.
                    if (dragTipAdapter.getCount() >= maxAddedCount) {
                        Toast.makeText(getContext(), String.format("只允许添加%s个常用应用", maxAddedCount), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    dragTipAdapter.getData().add(tip);
                    dragTipAdapter.refreshData();
                    // Scrolls the grid to the newly appended last tile so it comes into view.
                    if (dragTipAdapter.getCount() > 0) {
                        dragDropGirdView.smoothScrollToPosition(dragTipAdapter.getCount() - 1);
                    }
                    pluginTip.setHasAdd(true);
                    addTipAdapter.refreshData();
                    HomeTraceUtil.widgetUsed("AddMyCommonApplication", extras);
                } else {
                    pluginTip.setHasAdd(false);
                    dragTipAdapter.getData().remove(tip);
                    dragTipAdapter.refreshData();
                    addTipAdapter.refreshData();
                    HomeTraceUtil.widgetUsed("DeleteMyCommonApplication", extras);
                }
            }
        }
    }

    /**
     * A target that smoothMoveToPosition could only bring to the bottom of the screen; the
     * idle-state handler finishes the move to the top.
     */
    private boolean mShouldScroll;

    private int mToPosition;

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Uses reflection to read the TabLayout's private mTabStrip and gives each tab an
     * equal-weight, zero-width slot with the given side margins, which narrows the indicator. The
     * dp values are converted with system metrics, so 16dp at density 3 gives 48px. Any exception,
     * including a missing field, leaves the tabs unchanged.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        try {
            Class<?> tabLayout = tabs.getClass();
            Field tabStrip = null;
            try {
                tabStrip = tabLayout.getDeclaredField("mTabStrip");
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }

            tabStrip.setAccessible(true);
            LinearLayout llTab = null;
            try {
                llTab = (LinearLayout) tabStrip.get(tabs);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
            int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = left;
                params.rightMargin = right;
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (Exception ex) {
        }
    }

    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        shouldNotChangeTabSelected = true;
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        // A target above the screen scrolls to the top edge directly. A visible target is scrolled
        // up by its child's top offset to pin it at the top. A target below the screen is first
        // scrolled into view at the bottom, and a second pass is left pending for the idle
        // handler.
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    public int getMaxAddedCount() {
        return maxAddedCount;
    }

    /**
     * Takes effect only for later additions; tiles already in the grid beyond a lowered limit stay
     * there.
     */
    public void setMaxAddedCount(int maxAddedCount) {
        this.maxAddedCount = maxAddedCount;
    }
}
