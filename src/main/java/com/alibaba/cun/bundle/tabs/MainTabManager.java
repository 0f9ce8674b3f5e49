/*
 * Singleton that owns the ordered list of home tabs and keeps two views in step with it: the
 * bottom button row and the TabHost's tab list. Adding or removing tabs, and attaching a new
 * activity, all call update, which rebuilds both in list order. Buttons and TabInfo entries whose
 * key survives are reused. Badge counts for buttons that do not exist yet are cached and applied
 * when update creates or reuses that button. Switching tabs relies on button i and TabHost tab i
 * being the same tab.
 */
package com.alibaba.cun.bundle.tabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.bundle.home.HomeTabData;
import com.taobao.cun.bundle.home.HomeTabLongClickMessage;
import com.taobao.cun.bundle.home.HomeTabSingleClickMessage;
import com.taobao.cun.ui.TabButton;
import com.taobao.cun.ui.TabHost;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主TAB管理者
 */
public class MainTabManager {

	/**
	 * TAB数据列表,按优先级从小到大
	 */
	private final ArrayList<HomeTabData> tabs = new ArrayList<>();
	/**
	 * Pending badge counts keyed by tab key. An entry is stored when no button row is attached or
	 * no button has that tag, and it is removed once applied.
	 */
	private final HashMap<String,Integer> badgeNumberTemp = new HashMap<>();
	/**
	 * 拥有该主TAB管理器的activity hashcode
	 */
	private int mainTabHashCode;
	/**
	 * 主TAB展示容器
	 */
	private ViewGroup buttonGroup;
	/**
	 * TAB下的Fragment容器
	 */
	private TabHost tabHost;

	private MainTabManager() {

	}
	
	/**
	 * Holder class, so the singleton is created on first use of getInstance.
	 */
	static class ABCInstance {
		private static MainTabManager instance = new MainTabManager();

		private ABCInstance() {
		}
	}

	public static MainTabManager getInstance() {
		return ABCInstance.instance;
	}
	
	
	void addTab(HomeTabData data) {
		synchronized (this){
			int index = 0;
			// The new tab goes after every tab of equal or lower priority, so equal priorities
			// keep registration order. For example, adding priority 3 to [1,3,3,5] inserts at
			// index 3.
			while (index < tabs.size() && data.priority >= tabs.get(index).priority) {
				index++;
			}
			tabs.add(index,data);
		}
		// The rebuild runs outside the lock and touches views, so callers are expected to be on
		// the UI thread.
		update();
	}

	void updateBadgeNumber(String tag,int number){
		if(StringUtil.isBlank(tag)){
			return ;
		}
		synchronized (this){
			if(buttonGroup==null){
				//缓存起来,防止某个tab的数量没有被显示
				this.badgeNumberTemp.put(tag,number);
			} else {
				for (int i = 0; i < buttonGroup.getChildCount(); i++) {
					TabButton btn = (TabButton) buttonGroup.getChildAt(i);
					// Buttons are matched by their tag, which createTabButton sets to the tab key.
					// Every child is assumed to be a TabButton.
					if(tag.equals(btn.getTag())){
						updateBadge(btn,number);
						this.badgeNumberTemp.remove(tag);
						return;
					}
				}
				// No button carries this tag yet, so the count is cached for update to apply
				// later.
				this.badgeNumberTemp.put(tag,number);
			}
		}
	}

	/**
	 * Only the first tab with this key is removed.
	 */
	void removeTab(String key) {
		synchronized (this) {
			for (int i = 0; i < tabs.size(); i++) {
				if (tabs.get(i).key.equals(key)) {
					tabs.remove(i);
					break;
				}
			}
		}
		update();
	}

	void removeAllTabs() {
		synchronized (this) {
			if(tabs!=null){
				tabs.clear();
			}
		}
		update();
	}

	/**
	 * This is not synchronized. A null or non-matching tag gives false, so such buttons are not
	 * reused by update.
	 */
	boolean isTabContains(Object key) {
		for (HomeTabData data : tabs) {
			if (data.key.equals(key)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 初始化底部菜单
	 */
	void attachTabZone(ViewGroup buttonGroup, TabHost tabHost, Activity activity) {
		// Attaching stores the views and rebuilds at once, so tabs registered before the activity
		// existed appear immediately.
		this.buttonGroup = buttonGroup;
		this.tabHost = tabHost;
		this.mainTabHashCode = activity.hashCode();
		update();
	}

	void detachTabZone(Activity activity) {
		// A newer activity that attached in the meantime keeps its views when an older one is
		// destroyed.
		if (activity.hashCode() == mainTabHashCode) {
			this.buttonGroup = null;
			this.tabHost = null;
		}
	}

	private void updateBadge(TabButton btn,int unReadNumber){
		// A count of zero or less hides the badge instead of showing 0.
		if(unReadNumber>0){
			btn.setNumber(unReadNumber);
			btn.getImageView().setBadgeColor(0xffff8f33);
		} else {
			btn.hideBadge();
		}
	}

	/**
	 * 更新TAB
	 */
	private void update() {
		// 更新底部菜单
		if (buttonGroup != null) {
			// 筛选原TAB按键列表
			HashMap<Object, View> old = new HashMap<>();
			//先把之前已有的设置状态的tab缓存起来，减少新建
			for (int i = 0; i < buttonGroup.getChildCount(); i++) {
				View view = buttonGroup.getChildAt(i);
				// Buttons of tabs still in the list are kept, along with their listeners and
				// badges. Buttons of removed tabs are dropped.
				if (isTabContains(view.getTag())) {
					old.put(view.getTag(), view);
				}
			}

			// The row is emptied and refilled in list order, so button positions match tab
			// indexes.
			buttonGroup.removeAllViews();

			for (int i = 0; i < tabs.size(); i++) {
				HomeTabData data = tabs.get(i);
				View newButton = old.get(data.key);
				if(newButton==null){
					newButton = createTabButton(buttonGroup.getContext(),data);
				}
				// A cached count is consumed here, whether the button is new or reused.
				Integer badNumber = badgeNumberTemp.remove(data.key);
				if(badNumber!=null){
					updateBadge((TabButton) newButton,badNumber);
				}
				buttonGroup.addView(newButton);
			}
		}

		// 更新并创建新的且显示的TAB
		if (tabHost != null) {
			List<TabHost.TabInfo> tabList = tabHost.getAllTabs();

			HashMap<String, TabHost.TabInfo> oldFrag = new HashMap<>();
			for (TabHost.TabInfo f : tabList) {
				oldFrag.put(f.tag, f);
			}
			// The list returned by getAllTabs is cleared and refilled in tab order. Existing
			// TabInfo entries are reused by key, and new ones are built only for new keys.
			tabList.clear();
			for (HomeTabData data : tabs) {
				TabHost.TabInfo info = oldFrag.get(data.key);
				if (info == null) {
					info = new TabHost.TabInfo(data.key,data.fragClass,data.needLogin, data.args);
				}
				tabList.add(info);
			}
		}
	}
	
	private void updateBottomNavigation(int index, HomeTabData data) {
		if (index < buttonGroup.getChildCount()) {
			View tab = buttonGroup.getChildAt(index);
			if (data.key.equals(tab.getTag())) {
				return;
			}
		}
	}

	private View createTabButton(Context context,final HomeTabData data){
		//添加一个新的底部菜单
		final TabButton button = (TabButton) View.inflate(context, R.layout.main_tab_navigation_button, null);
		// A title resource wins over text. The text "-" hides the label and enlarges the icon to
		// 48x38 dp. With neither, the label stays as inflated.
		if (data.titleResId != 0) {
			button.getTextView().setVisibility(View.VISIBLE);
			button.setText(data.titleResId);
		} else if (StringUtil.isNotBlank(data.titleText)) {
			if("-".equals(data.titleText)){
				button.getTextView().setVisibility(View.GONE);
				ViewGroup.LayoutParams params = button.getImageView().getLayoutParams();
				params.width = UIHelper.dip2px(context,48);
				params.height = UIHelper.dip2px(context,38);
				button.getImageView().setLayoutParams(params);
			} else {
				button.setText(data.titleText);
				button.getTextView().setVisibility(View.VISIBLE);
			}
		}

		// An icon resource wins over a URL, which is loaded through the photo service.
		if (data.iconResId != 0) {
			button.setImageResource(data.iconResId);
		} else if (StringUtil.isNotBlank(data.iconUrl)) {
			BundlePlatform.getService(PhotoMediaService.class).loadPhoto(data.iconUrl, button.getImageView());
		}
		button.setTag(data.key);

		// Zero width with weight 1 makes every button take an equal share of the row.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1;
		layoutParams.gravity = Gravity.CENTER;
		button.setLayoutParams(layoutParams);

		addButton(button, data);

		return button;
	}


	/**
	 * 设置TAB按钮的点击与长按事件
	 * @param button
	 * @param data
	 */
	private void addButton(final TabButton button, final HomeTabData data) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click switches by key, then posts the key with the button's current badge
				// number and visibility.
				switchTabToIndex(data.key, null);
				BundlePlatform.postMessage(new HomeTabSingleClickMessage(data.key,button.getNumber(),button.isShowBadge()));
			}
		});
		button.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				BundlePlatform.postMessage(new HomeTabLongClickMessage(data.key,button.getNumber(),button.isShowBadge()));
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});
	}

	/**
	 * 切换指定的TAB
	 * @param index
	 * @param intent
	 */
	void switchTabToIndex(int index, Intent intent) {
		// An out-of-range index is ignored; for example, index 3 with three tabs does nothing.
		if (index < 0 || index >= tabs.size()) {
			return;
		}
		switchTabToIndex(tabs.get(index).key,intent);
	}

	void switchTabToIndex(String key, Intent intent) {
		if (tabHost == null) {
			return;
		}

		String formerTag = tabHost.getCurrentTabTag();

		// Only a change to a different tab routes "poplayer/dismiss"; re-selecting the current tab
		// does not.
		if (StringUtil.isNotBlank(formerTag) && !formerTag.equals(key)) {
			BundlePlatform.router(buttonGroup.getContext(), "poplayer/dismiss");
		}

		tabHost.setCurrentTab(key, intent);
		// The check state follows the TabHost's index, which is correct because update keeps the
		// button order equal to the tab order.
		int newCurrentIndex = tabHost.getCurrentTabIndex();
		//设置新的颜色值
		int count = buttonGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			TabButton button = (TabButton) buttonGroup.getChildAt(i);
			button.setChecked(i == newCurrentIndex);
            button.setSelected(i == newCurrentIndex);
		}
	}
	
    View getTabViewByIndex(int index){
        // ViewGroup.getChildAt returns null for an out-of-range index, so callers null-check.
        return buttonGroup == null ? null : buttonGroup.getChildAt(index);
    }

    void hideTabByTag(String tag) {
        if (tabHost == null) {
            return;
        }
        // The TabHost index is used as the button position, which relies on the order kept by
        // update.
        int index = tabHost.getTabIndexByTag(tag);
        if (index == -1) {
            return;
        }
        View tabView = getTabViewByIndex(index);
        if (tabView == null) {
            return;
        }
        tabView.setVisibility(View.GONE);
    }

    public void displayTabViewByTag(String tag) {
        if (tabHost == null) {
            return;
        }
        int index = tabHost.getTabIndexByTag(tag);
        if (index == -1) {
            return;
        }
        View tabView = getTabViewByIndex(index);
        if (tabView == null) {
            return;
        }
        tabView.setVisibility(View.VISIBLE);
    }

    public String getCurrentSelectedTab() {
        if (tabHost == null) {
            return null;
        }
        return tabHost.getCurrentTabTag();
    }
}
