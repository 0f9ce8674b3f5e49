/*
 * Wraps an activity's content in a layout that holds a Toolbar, a custom centered-or-left title, a
 * navigation icon and a bottom separator, and manages the action menu. A caller first gets the
 * wrapper view from one of the getContentWrapperView overloads; that step finds the child views
 * and applies the settings held in a shared CunToolbarAttrs, seeded from the activity's runtime
 * annotation when present. Each setter records its value in those attrs and then updates the live
 * views, so later steps can read back earlier choices. Up to two menu items stay on the bar;
 * further items go into a list shown in a ListPopupWindow opened from a "more" button.
 */
package com.taobao.cun.ui.toolbar.core;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.cun.ui.R;
import com.taobao.cun.ui.toolbar.CunToolbarUtil;
import com.taobao.cun.ui.toolbar.callback.CunMenuOnClickListener;
import com.taobao.cun.ui.toolbar.data.CunTitleGravity;
import com.taobao.cun.ui.toolbar.data.CunToolbarAttrs;
import com.taobao.cun.ui.toolbar.view.CunIconTextView;
import com.taobao.cun.ui.toolbar.view.CunMenuProvider;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Not thread-aware: the menu bookkeeping and view calls assume they run on the UI thread.
 */
public class CunToolbar {
    private Toolbar toolbar;
    private TextView titleView;
    private CunIconTextView navigationView;
    private LayoutInflater inflater;

    /**
     * Keyed by the MenuItem so each provider can be found again for re-tinting; insertion order
     * matches the order the items were added.
     */
    private LinkedHashMap<MenuItem, CunMenuItemData> alwaysMenuItems;
    /**
     * Backing list for the overflow popup; it is handed to the adapter after every change.
     */
    private List<CunMenuItemData> moreItemDatas;
    /**
     * Null until the first overflow entry is added, and reset to null by clearMenuItem; its
     * presence means the more button is on the bar.
     */
    private MenuItem moreMenuItem;
    private final int MAX_ALWAYS_COUNT = 2;//toolbar常驻的最多菜单项数量

    private CunMenuAdapter adapter;
    /**
     * Starts at 1 and is pre-incremented, so the first always item gets id 2 and the current value
     * is always the id of the most recently added always item.
     */
    private AtomicInteger itemId = new AtomicInteger(1);//menuItem自增id
    /**
     * Every item this class adds uses this group, so clearMenuItem can drop them all with one
     * removeGroup call.
     */
    private final int GROUP_ID = 100;

    private ViewGroup rootView;
    private View separateView;
    private CunToolbarAnnotation toolbarAnnotation;
    /**
     * Created lazily on the first overflow click and discarded in clearMenuItem.
     */
    private ListPopupWindow popupWindow;
    private CunToolbarAttrs toolbarAttrs;

    private Activity activity;

    /**
     * Reads the annotation from the concrete activity class at runtime; it stays null when the
     * class is not annotated, and then the defaults in CunToolbarAttrs are used.
     */
    public CunToolbar(Activity activity) {
        this.moreItemDatas = new ArrayList<>();
        this.alwaysMenuItems = new LinkedHashMap<>();
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.toolbarAnnotation = activity.getClass().getAnnotation(CunToolbarAnnotation.class);
        this.adapter = new CunMenuAdapter(activity, this);
        this.toolbarAttrs = new CunToolbarAttrs();
    }

    /**
     * Each overload inflates a fresh wrapper and re-runs setupToolbar, so the view fields point to
     * the newest wrapper. One of them must be called before any setter that touches a view, since
     * those fields are null until then.
     */
    public ViewGroup getContentWrapperView(@LayoutRes int layoutRes) {
        rootView = (ViewGroup)inflater.inflate(R.layout.cun_toolbar_content_wrapper, null, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        inflater.inflate(layoutRes, rootView, true);
        setupToolbar();
        return rootView;
    }

    public ViewGroup getContentWrapperView(View childView) {
        rootView = (ViewGroup)inflater.inflate(R.layout.cun_toolbar_content_wrapper, null, false);
        rootView.addView(childView);
        setupToolbar();
        return rootView;
    }

    public ViewGroup getContentWrapperView(View childView, ViewGroup.LayoutParams layoutParams) {
        rootView = (ViewGroup)inflater.inflate(R.layout.cun_toolbar_content_wrapper, null, false);
        rootView.addView(childView, layoutParams);
        setupToolbar();
        return rootView;
    }

    /**
     * The view lookups must come first because every apply step below writes into these views.
     */
    private void setupToolbar() {
        toolbar = (Toolbar)rootView.findViewById(R.id.cun_actionbar);
        titleView = (TextView)rootView.findViewById(R.id.cun_toolbar_center_title);
        navigationView = (CunIconTextView)rootView.findViewById(R.id.cun_toolbar_navigation_view);
        separateView = rootView.findViewById(R.id.cun_separate);

        // Annotation values overwrite only the title and gravity in the attrs; all other attrs
        // keep their current values.
        if(toolbarAnnotation != null) {
            parseAnnotation();
        }
        // The navigation and icon-color steps run after the title, background and separator steps.
        // Because setAlwaysIconColor runs before setMoreIconColor, the more button ends up with
        // the more color when both are set.
        setAnnotationBefore();
        setAnnotationAfter();
        setupDefaultMenu();
    }

    private void parseAnnotation() {
        toolbarAttrs.title = toolbarAnnotation.title();
        toolbarAttrs.titleGravity = toolbarAnnotation.titleGravity();
    }

    private void setAnnotationBefore() {
        setTitle(toolbarAttrs.title, toolbarAttrs.titleGravity);
        setTitleColor(toolbarAttrs.titleTextColor);
        setToolbarBackgroundColor(toolbarAttrs.backgroundColor);
        showSeparateView(toolbarAttrs.showBottomSeparate);
        setSeparateViewColor(toolbarAttrs.separateColor);
        setSeparateViewHeight(toolbarAttrs.separateHeight);
        setShadowElevation(toolbarAttrs.toolBarShadowElevation);
        setPopWindowTitleColor(toolbarAttrs.popWindowTitleColor);
        setPopupWindowBackgroundColor(toolbarAttrs.popWindowColor);
        setPopupWindowDividerColor(toolbarAttrs.popWindowDividerColor);
    }

    private void setAnnotationAfter() {
        setNavigationEnable(toolbarAttrs.navigationEnable);
        setNavigationResId(toolbarAttrs.navigationResId);
        setAlwaysIconColor(toolbarAttrs.alwaysIconColor);
        setMoreIconColor(toolbarAttrs.moreIconColor);
    }

    private void setupDefaultMenu() {
        if(toolbarAttrs.defaultMenuEnable) {
        }
    }

    /**
     * 添加另外一种常驻视图的menu
     */
    private MenuItem addAlwaysMoreMenuItem(CunMenuItemData itemData) {
        // A fixed id of -100 and order 10000 keep the more button apart from the incrementing ids
        // and sort it after every always item.
        MenuItem menuItem = toolbar.getMenu()
                .add(GROUP_ID, -100, 10000, itemData.getTitle());
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        CunMenuProvider menuProvider = new CunMenuProvider(this.activity, this);
        menuProvider.setOnClickListener(itemData.getListener());
        menuProvider.setMenuItem(menuItem);
        menuProvider.setMenuItemData(itemData);
        MenuItemCompat.setActionProvider(menuItem, menuProvider);
        return menuItem;
    }

    /**
     * 添加menu项, 常驻菜单项已满时转入更多菜单
     */
    public void addMenuItem(CunMenuItemData itemData) {
        // Example: three calls give item A id 2 and item B id 3 on the bar; the third call finds
        // two always items and routes to addMoreMenuItem.
        Menu menu = toolbar.getMenu();

        if(alwaysMenuItems.size() >= MAX_ALWAYS_COUNT) {
//            如果常驻已经了两个, 则自动转换到更多菜单中
            Log.d("CunToolbarHelper", "toolbar always size > " + MAX_ALWAYS_COUNT);
            addMoreMenuItem(itemData);
        }else{
            // incrementAndGet then get return the same number here, so the id also serves as the
            // sort order and items appear in the order they were added.
            MenuItem menuItem = menu.add(GROUP_ID, itemId.incrementAndGet(), itemId.get(), itemData.getTitle());
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            CunMenuProvider menuProvider = new CunMenuProvider(this.activity, this);
            menuProvider.setOnClickListener(itemData.getListener());
            menuProvider.setMenuItem(menuItem);
            menuProvider.setMenuItemData(itemData);
            MenuItemCompat.setActionProvider(menuItem, menuProvider);
            alwaysMenuItems.put(menuItem, itemData);
        }
    }

    /**
     * 在更多菜单中添加menu
     */
    public void addMoreMenuItem(CunMenuItemData itemData) {
        // Only the first overflow entry builds the more button; later entries are just appended to
        // the list.
        if(moreMenuItem == null) {
            // When the bar already holds two always items, the newest one gives up its slot for
            // the more button.
            if(alwaysMenuItems.size() >= MAX_ALWAYS_COUNT) {
                Log.d("CunToolbarHelper", "toolbar always size > " + MAX_ALWAYS_COUNT);
                Menu menu = toolbar.getMenu();
                // Looks up the most recent always item by the current counter value. Continuing
                // the example, id 3 (item B) is removed from the menu and its data moves to the
                // head of the overflow list.
                MenuItem lastMenuItem = menu.findItem(itemId.get());
                menu.removeItem(lastMenuItem.getItemId());
                moreItemDatas.add(alwaysMenuItems.get(lastMenuItem));
            }
            // The more button is itself built as menu item data whose click opens the popup
            // anchored at the clicked view.
            CunMenuItemData moreItemData = CunMenuItemData.newBuilder()
                    .setIconId(R.drawable.cun_toolbar_more)
                    .setTitle("更多")
                    .setListener(new CunMenuOnClickListener() {
                        @Override
                        public void onClick(View view, CunMenuItemData data) {
                            onOverflowClicked(view);
                        }
                    })
                    .build();
            // Registered with the always items so that setAlwaysIconColor tints it as well.
            moreMenuItem = addAlwaysMoreMenuItem(moreItemData);
            alwaysMenuItems.put(moreMenuItem, moreItemData);
        }
        // Continuing the example, the list becomes B then C, while A and the more button stay on
        // the bar.
        moreItemDatas.add(itemData);

        // The adapter gets the same list instance after each add, so an open popup sees the new
        // entry.
        adapter.setData(moreItemDatas);
    }

    /**
     * Resets all menu state so the next addMenuItem starts again with id 2 and no more button.
     */
    public void clearMenuItem() {
        Menu menu = toolbar.getMenu();
        menu.removeGroup(GROUP_ID);
        alwaysMenuItems.clear();
        moreMenuItem = null;
        moreItemDatas.clear();
        // Set back to 1 because addMenuItem pre-increments.
        itemId.set(1);
        if(popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Builds the popup once and reuses it. Later clicks only reset the gravity and anchor, so the
     * size, offsets and background chosen at creation stay.
     */
    private void onOverflowClicked(@NonNull View view) {
        if(view == null) return ;
        if(popupWindow == null) {
            popupWindow = new ListPopupWindow(activity, null, -1, -1);
            popupWindow.setAnchorView(view);
            popupWindow.setModal(true);
            // The negative vertical and positive horizontal offsets of 6dp nudge the popup
            // relative to the anchor; the width is fixed at 198dp.
            popupWindow.setVerticalOffset(CunToolbarUtil.dip2px(activity, -6));
            popupWindow.setHorizontalOffset(CunToolbarUtil.dip2px(activity, 6));
            popupWindow.setAdapter(adapter);
            int width = CunToolbarUtil.dip2px(activity, 198);
            popupWindow.setWidth(width);
            popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);

            // The background color is read only here at creation; a later
            // setPopupWindowBackgroundColor tints the existing background instead.
            if(StringUtil.isNotEmpty(toolbarAttrs.popWindowColor)) {
                popupWindow.setBackgroundDrawable(CunToolbarUtil.setDrawableByTint(
                        activity.getResources().getDrawable(R.drawable.cun_toolbar_bg),
                        Color.parseColor(toolbarAttrs.popWindowColor)));
            }else {
                popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cun_toolbar_bg));
            }
            popupWindow.setListSelector(activity.getResources().getDrawable(R.drawable.cun_toolbar_menu_item_selector));
        }else {
            popupWindow.setDropDownGravity(Gravity.NO_GRAVITY);
            popupWindow.setAnchorView(view);
        }

        // The modal popup is shown only when it is not already open, so a repeated click does not
        // call show again.
        if(popupWindow!= null && !popupWindow.isShowing()) {
            popupWindow.show();
        }
        // ListPopupWindow builds its ListView during show, so the divider can only be styled after
        // that call; before it the list view is null.
        ListView listView = popupWindow.getListView();
        if(listView != null) {
            if(StringUtil.isNotEmpty(toolbarAttrs.popWindowDividerColor)) {
                listView.setDivider(CunToolbarUtil.setDrawableByTint(
                        activity.getResources().getDrawable(R.drawable.cun_toolbar_list_divider),
                        Color.parseColor(toolbarAttrs.popWindowDividerColor)));
            }else {
                listView.setDivider(activity.getResources().getDrawable(R.drawable.cun_toolbar_list_divider));
            }

            // Half a dp is converted to pixels for the divider height.
            listView.setDividerHeight(CunToolbarUtil.dip2px(activity, 0.5f));
            listView.setVerticalScrollBarEnabled(false);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void dissMissPopWindow() {
        if(popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public Toolbar getCunToolbar() {
        return toolbar;
    }

    /**
     * Always hides the Toolbar's built-in title and shows the separate titleView.
     */
    public void setTitle(CharSequence title, CunTitleGravity titleGravity) {
        toolbarAttrs.title = title;
        toolbarAttrs.titleGravity = titleGravity;
        toolbar.setTitle(null);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        // Any value other than Center, including null, is treated as left-aligned with a 20dp left
        // margin.
        if(titleGravity == CunTitleGravity.Center) {
            Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams)titleView.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            titleView.setLayoutParams(layoutParams);
        }else {
            Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams)titleView.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
            layoutParams.leftMargin = CunToolbarUtil.dip2px(activity, 20);
            titleView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Empty input returns early and leaves the stored color unchanged; a malformed color string
     * makes Color.parseColor throw IllegalArgumentException. The other string color setters behave
     * the same way.
     */
    public void setTitleColor(String titleTextColor) {
        if(StringUtil.isEmpty(titleTextColor)) {
            return;
        }
        toolbarAttrs.titleTextColor = titleTextColor;
        titleView.setTextColor(Color.parseColor(titleTextColor));
    }

    public void setToolbarBackgroundColor(String backgroundColor) {
        if(StringUtil.isEmpty(backgroundColor)) {
            return;
        }
        toolbarAttrs.backgroundColor = backgroundColor;
        toolbar.setBackgroundColor(Color.parseColor(backgroundColor));
    }

    /**
     * When enabled, the default click finishes the activity. Disabling hides the view and removes
     * its listener.
     */
    public void setNavigationEnable(boolean navigationEnable) {
        toolbarAttrs.navigationEnable = navigationEnable;
        if(navigationEnable) {
            // The default back icon is set only when the view was hidden, so an icon already
            // showing is kept when this is called again with true.
            if(navigationView.getVisibility() == View.GONE) {
                navigationView.setImageResource(R.drawable.cun_toolbar_back);
                navigationView.updateIconColor(toolbarAttrs.alwaysIconColor);
            }
            navigationView.setVisibility(View.VISIBLE);
            navigationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }else {
            navigationView.setVisibility(View.GONE);
            navigationView.setOnClickListener(null);
        }
    }

    public void setNavigationResId(@DrawableRes int navigationResId) {
        // Negative ids are ignored. Zero is stored but not applied, because the image is updated
        // only for ids greater than zero while navigation is enabled.
        if(navigationResId < 0) return;
        toolbarAttrs.navigationResId = navigationResId;
        if(toolbarAttrs.navigationEnable && (navigationResId > 0)){
            navigationView.setImageResource(navigationResId);
            navigationView.updateIconColor(toolbarAttrs.alwaysIconColor);
        }
    }

    /**
     * Unlike the other navigation setters, this one applies whether or not navigation is enabled.
     */
    public void setNavigationIconUrl(String url) {
        navigationView.setIconByUrl(url);
        navigationView.updateIconColor(toolbarAttrs.alwaysIconColor);
    }

    public void setNavigationDrawable(Drawable navigationDrawable) {
        // Does nothing while navigation is disabled or when the drawable is null; otherwise the
        // tint is applied to the passed drawable before it is set.
        if(toolbarAttrs.navigationEnable && navigationDrawable != null) {
            if(StringUtil.isNotEmpty(toolbarAttrs.alwaysIconColor)) {
                CunToolbarUtil.setDrawableByTint(navigationDrawable, Color.parseColor(toolbarAttrs.alwaysIconColor));
            }
            navigationView.setImageDrawable(navigationDrawable);
        }
    }

    /**
     * Replaces the default finish listener, but only while navigation is enabled and the listener
     * is not null.
     */
    public void setNavigationListener(View.OnClickListener onClickListener) {
        if(toolbarAttrs.navigationEnable && onClickListener != null) {
            navigationView.setOnClickListener(onClickListener);
        }
    }

    /**
     * Tints the Toolbar's own overflow icon, the navigation icon and every registered always item,
     * including the more button.
     */
    public void setAlwaysIconColor(String iconColor) {
        if(StringUtil.isEmpty(iconColor)) {
            return;
        }
        toolbarAttrs.alwaysIconColor = iconColor;
        Drawable drawable = toolbar.getOverflowIcon();
        CunToolbarUtil.setDrawableByTint(drawable, Color.parseColor(iconColor));//更多图标
        navigationView.updateIconColor(iconColor);//导航图标
        // Each key was registered with a CunMenuProvider in the add methods, so the cast relies on
        // items being added only through this class.
        for(MenuItem itemKey: alwaysMenuItems.keySet()) {
            CunMenuProvider provider = (CunMenuProvider)MenuItemCompat.getActionProvider(itemKey);
            provider.iconColorUpdate(iconColor);//其他常驻着色
        }
    }

    /**
     * Tints only the more button, when it exists.
     */
    public void setMoreIconColor(String moreIconColor) {
        if(StringUtil.isEmpty(moreIconColor)) {
            return;
        }
        toolbarAttrs.moreIconColor = moreIconColor;

        if(moreMenuItem != null) {
            CunMenuProvider provider = (CunMenuProvider)MenuItemCompat.getActionProvider(moreMenuItem);
            provider.iconColorUpdate(moreIconColor);
        }

        // The stored color alone does not change rows already drawn, so an open popup is asked to
        // rebind its rows.
        if(popupWindow != null && popupWindow.isShowing()) {
            if(adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setPopupWindowBackgroundColor(String popupWindowBackgroundColor) {
        if(StringUtil.isEmpty(popupWindowBackgroundColor)) {
            return;
        }
        toolbarAttrs.popWindowColor = popupWindowBackgroundColor;

        // Tints the popup's current background when the popup already exists; before the first
        // click the stored value is used at creation.
        if(popupWindow != null) {
            CunToolbarUtil.setDrawableByTint(popupWindow.getBackground(), Color.parseColor(popupWindowBackgroundColor));
        }

        if(popupWindow != null && popupWindow.isShowing()) {
            if(adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Has an effect on the divider only after the popup has been shown once, because the list view
     * exists only from then on.
     */
    public void setPopupWindowDividerColor(String popupWindowDividerColor) {
        if(StringUtil.isEmpty(popupWindowDividerColor)) {
            return;
        }
        toolbarAttrs.popWindowDividerColor = popupWindowDividerColor;

        if(popupWindow != null && popupWindow.getListView() != null) {
            ListView listView = popupWindow.getListView();
            Drawable drawable = CunToolbarUtil.setDrawableByTint(listView.getDivider(), Color.parseColor(popupWindowDividerColor));
            listView.setDivider(drawable);
        }
    }

    /**
     * Only stores the color and rebinds open rows; nothing in this class applies it to a view
     * directly.
     */
    public void setPopWindowTitleColor(String popupWindowTitleColor) {
        if(StringUtil.isEmpty(popupWindowTitleColor)) {
            return;
        }
        toolbarAttrs.popWindowTitleColor = popupWindowTitleColor;
        if(popupWindow != null && popupWindow.isShowing()) {
            if(adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The separator follows the toolbar. When the toolbar is shown again, the separator returns to
     * the state last chosen with showSeparateView.
     */
    public void showToolbar(boolean showToolbar) {
        toolbarAttrs.showToolbar = showToolbar;
        toolbar.setVisibility(showToolbar ? View.VISIBLE : View.GONE);
        if(showToolbar) {
            separateView.setVisibility(toolbarAttrs.showBottomSeparate ? View.VISIBLE : View.GONE);
        }else {
            separateView.setVisibility(View.GONE);
        }

    }
    public void showSeparateView(boolean showSeparate) {
        toolbarAttrs.showBottomSeparate = showSeparate;
        separateView.setVisibility(showSeparate ? View.VISIBLE : View.GONE);
    }

    public void setSeparateViewColor(String separateColor) {
        if(StringUtil.isEmpty(separateColor)) {
            return;
        }
        toolbarAttrs.separateColor = separateColor;
        separateView.setBackgroundColor(Color.parseColor(separateColor));
    }

    /**
     * Negative heights are clamped to 0. The value goes straight into the layout params, so it is
     * in pixels.
     */
    public void setSeparateViewHeight(int separateHeight) {
        if(separateHeight < 0) {
            separateHeight = 0;
        }
        toolbarAttrs.separateHeight = separateHeight;
        ViewGroup.LayoutParams layoutParams = separateView.getLayoutParams();
        if(layoutParams != null) {
            layoutParams.height = separateHeight;
        }else {
            // Used only when the separator has no layout params yet; it fills the parent width.
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, separateHeight);
        }
        separateView.setLayoutParams(layoutParams);
    }

    /**
     * 设置toolbar阴影
     */
    public void setShadowElevation(int shadowElevation) {
        // The value is passed unconverted, so it is treated as pixels, not dp.
        toolbarAttrs.toolBarShadowElevation = shadowElevation;
        ViewCompat.setElevation(toolbar, shadowElevation);
    }

    /**
     * Returns the live attrs object, so changes made to it are not applied until the matching
     * setter runs.
     */
    public CunToolbarAttrs getCunToolbarAttrs() {
        return this.toolbarAttrs;
    }
}
