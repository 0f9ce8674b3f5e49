/*
 * Builds a full-screen overlay of stacked menu rows or tip rows, attaches it to an activity's
 * decor view, and fades it in or hides it. initMenu or setContentView must run before
 * buildInActivity, and buildInActivity before show, hide, onClick or handleBackKeyPressed, because
 * they all use mContentView. Taps on the overlay background and on menu rows all reach this
 * object's onClick. Each menu row carries its action id as a tag: the cancel id only hides the
 * overlay, and other ids go to the MenuOnClickListener before it hides. Tip rows are given no
 * click listener here.
 */
package com.taobao.cun.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 弹出菜单。
 * 使用前需要调用initMenu初始化菜单或tip，或者直接调用setContentView，并调用show()方法进行显示。
 * 最后需要调用buildInActivity将其添加到Activity视图结构中
 */
public class PopupMenu implements View.OnClickListener {
    /**
     * MenuItem.type values; buildMenuView treats any value other than TYPE_MENU as a tip row.
     */
    public static final int TYPE_MENU = 0;
    public static final int TYPE_TIP = 1;
    /**
     * Tag of the built-in cancel row; onClick hides on this id without calling the listener, so a
     * caller item using the same id behaves the same way.
     */
    public static final int MENU_ITEM_CANCEL = 1001;

    /**
     * Root of the overlay; stays null until setContentView or initMenu runs with at least one
     * item.
     */
    private View  mContentView;
    private MenuOnClickListener mListener;

    public PopupMenu() {}

    /**
     * 直接设置菜单布局或提示布局
     */
    public void setContentView(View contentView) {
        mContentView = contentView;
    }

    /**
     * The view must not already have a parent, so call this once per content view; the background
     * listener set here is what closes the menu on outside taps.
     */
    public void buildInActivity(Activity activity, boolean isShow) {
        mContentView.setOnClickListener(this);
        ViewGroup decorView = (ViewGroup)activity.getWindow().getDecorView();
        decorView.addView(mContentView);
        if (isShow) {
            show();
        } else {
            hide();
        }
    }

    /**
     * 设置菜单点击监听
     */
    public void setOnClickListener(MenuOnClickListener listener) {
        mListener = listener;
    }

    /**
     * 动态构造菜单列表或菜单提示布局
     */
    public void initMenu(Context context, List<MenuItem> items, boolean showCancel) {
        // An empty list returns before touching mContentView, so whatever content view was set
        // earlier, or null, stays in place.
        int itemCount = items.size();
        if (itemCount == 0) {
            return ;
        }

        Resources resource = context.getResources();
        LinearLayout container = buildContentLayout(context, resource);

        // first
        MenuItem item = items.get(0);
        TextView menuView = buildMenuView(item.type, container, context, resource);
        initMenuView(menuView, item.actionId, item.titleId);
        // Backgrounds follow the row's position: a single row gets the standalone background,
        // otherwise top, middle and bottom; e.g. 3 items give top, one middle (i = 1), bottom,
        // while 2 items skip the loop.
        if (itemCount == 1) {
            menuView.setBackgroundResource(R.drawable.popup_menu_item_bg);
        } else {
            menuView.setBackgroundResource(R.drawable.popup_menu_top_item_bg);
            // middle
            for (int i = 1; i < itemCount -1 ; i++) {
                item = items.get(i);
                menuView = buildMenuView(item.type, container,context, resource);
                initMenuView(menuView, item.actionId, item.titleId);
                menuView.setBackgroundResource(R.drawable.popup_menu_middle_item_bg);
            }
            // last
            item = items.get(itemCount -1);
            menuView = buildMenuView(item.type, container, context, resource);
            initMenuView(menuView, item.actionId, item.titleId);
            menuView.setBackgroundResource(R.drawable.popup_menu_bottom_item_bg);
        }

        // At this point menuView is the last row built, so the bottom margin separates the item
        // list from the cancel row below it.
        if (showCancel) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)menuView.getLayoutParams();
            layoutParams.bottomMargin = resource.getDimensionPixelOffset(R.dimen.menu_item_bottom_margin);

            // The cancel row is always built as TYPE_MENU so it gets the click listener and the
            // fixed row height.
            menuView = buildMenuView(TYPE_MENU, container,context, resource);
            initMenuView(menuView, MENU_ITEM_CANCEL, R.string.cancel);
            menuView.setBackgroundResource(R.drawable.popup_menu_item_bg);
        }

        mContentView = container;
    }

    /**
     * 创建内层布局
     */
    private LinearLayout buildContentLayout(Context context, Resources resource) {
        // The container fills its parent and bottom-aligns its rows, so the rows sit at the bottom
        // and the padded, coloured area around them is the tappable background.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        int padding = resource.getDimensionPixelOffset(R.dimen.menu_backgroud_padding);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundResource(R.color.popup_menu_background);

        return layout;
    }

    /**
     * 设置TextView的内容和tag
     */
    private void initMenuView(TextView menuView, int actionId, int titleId) {
        // The int action id is boxed to Integer by setTag; onClick casts it back.
        menuView.setText(titleId);
        menuView.setTag(actionId);
    }

    /**
     * 创建TextView，依据是菜单还是提示
     */
    private TextView buildMenuView(int type, LinearLayout contentLayout, Context context, Resources resources) {
        TextView menuView = new TextView(context);
        menuView.setGravity(Gravity.CENTER);
        // Menu rows are fixed-height, bold and clickable; tip rows wrap their text with a minimum
        // height and padding and get no click listener.
        if (type == TYPE_MENU) {
            menuView.setTextColor(resources.getColor(R.color.content_blue));
            menuView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.menu_item_menu_text_size));
            menuView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            menuView.setOnClickListener(this);
            contentLayout.addView(menuView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    resources.getDimensionPixelOffset(R.dimen.menu_item_height)));
        } else {
            menuView.setTextColor(resources.getColor(R.color.content_gray));
            menuView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.menu_item_tip_text_size));
            menuView.setMinHeight(resources.getDimensionPixelOffset(R.dimen.menu_item_height));
            int pading = resources.getDimensionPixelOffset(R.dimen.menu_item_tip_padding_right);
            int padingTop = resources.getDimensionPixelOffset(R.dimen.menu_item_tip_padding_top);
            menuView.setPadding(pading, padingTop, pading, padingTop);
            contentLayout.addView(menuView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        return menuView;
    }

    /**
     * 以淡入动画方式显示菜单
     */
    public void show() {
        // 400 ms fade from alpha 0 to 1; fillAfter keeps the final alpha after the animation ends.
        AlphaAnimation alphaAnim = new AlphaAnimation(0,1);
        alphaAnim.setDuration(400);
        alphaAnim.setFillEnabled(true);
        alphaAnim.setFillAfter(true);
        mContentView.setVisibility(View.VISIBLE);
        mContentView.startAnimation(alphaAnim);
    }

    public void hide() {
        // Clearing the animation first keeps a running fade from continuing on the view that is
        // being hidden.
        mContentView.clearAnimation();
        mContentView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view == mContentView) {
            // 点击背景区域关闭菜单
            hide();
        } else {
            // A row's tag must be an Integer, as initMenuView sets it; a row from setContentView
            // with another tag type would throw ClassCastException on the cast below.
            Object index = view.getTag();
            if (index != null) {
                int actionId = ((Integer) index).intValue();
                if (actionId == MENU_ITEM_CANCEL) {
                    hide();
                } else if (mListener != null){
                    mListener.onClick(actionId);
                    // 调用监听之后再关闭菜单
                    hide();
                }
            }
        }
    }

    /**
     * 如果当前有弹出菜单，消耗掉back按键，并关闭菜单
     */
    public boolean handleBackKeyPressed() {
        // Returns true only when the overlay is visible, so the caller knows the back key was used
        // to close it.
        if (mContentView.getVisibility() == View.VISIBLE) {
            hide();
            return true;
        }

        return false;
    }

    public interface MenuOnClickListener {
        public void onClick(int actionId);
    }

    /**
     * One menu row: actionId goes into the row's tag, titleId is a string resource, and type
     * defaults to TYPE_MENU.
     */
    public static class MenuItem {
        public int    actionId;
        public int    titleId;
        public int    type = TYPE_MENU;    // 默认为菜单

        public MenuItem() {}

        public MenuItem(int actionId, int titleId) {
            this.actionId = actionId;
            this.titleId = titleId;
        }
    }
}
