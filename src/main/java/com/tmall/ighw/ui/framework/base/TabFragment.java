/*
 * Lets a fragment turn views into tab buttons, each tied to a fragment class and a position.
 * Registering a view stores a TabMenu and puts a shared click listener on the view. A click finds
 * the visible, enabled TabMenu for that view and marks its view selected and every other view
 * unselected. It then asks getPosFragmentManager() to show the fragment class in the
 * getContainerId() container. The class last opened is kept for getSelectedClazz.
 */
package com.tmall.ighw.ui.framework.base;

import android.support.annotation.IdRes;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class TabFragment extends BaseFragment {

	/**
	 * Pairs a tab view with the fragment class it opens and the position handed to showFragment;
	 * the two-argument constructor always uses position 3.
	 */
	static class TabMenu<T extends BaseFragment> {

		private final View view;

		private final Class<T> fragmentClass;

		private final int position;

		public TabMenu(View view, Class<T> fragmentClass) {
			this.view = view;
			this.fragmentClass = fragmentClass;
			this.position = 3;
		}

		public TabMenu(View view, Class<T> fragmentClass, int position) {
			this.view = view;
			this.fragmentClass = fragmentClass;
			this.position = position;
		}

		public View getView() {
			return this.view;
		}

		public Class<T> getFragmentClass() {
			return fragmentClass;
		}

	}

	/**
	 * Kept in registration order, so each lookup returns the first matching visible, enabled
	 * entry.
	 */
	private List<TabMenu> menuItems = new ArrayList<>();
	/**
	 * Null until a menu has been opened, then the fragment class of the most recently opened menu.
	 */
	private Class<? extends BaseFragment> clazz;

	@IdRes
	public abstract int getContainerId();

	private View.OnClickListener menuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			openMenu(v);
		}
	};

	public final <T extends BaseFragment> void registerMenu(View view, Class<T> fragmentClass) {
		if (!this.menuItems.contains(view)) {
			menuItems.add(new TabMenu(view, fragmentClass));
		}

		view.setOnClickListener(menuClickListener);
	}

	public final <T extends BaseFragment> void registerMenu(View view, Class<T> fragmentClass, int position) {
		if (!this.menuItems.contains(view)) {
			menuItems.add(new TabMenu(view, fragmentClass, position));
		}

		view.setOnClickListener(menuClickListener);
	}

	private TabMenu findMenuByView(View view) {
		for (TabMenu tabItem : menuItems) {
			// Hidden or disabled tabs never match, so a click on one makes openMenu return false
			// and leaves the selection unchanged.
			if (tabItem.getView().getVisibility() != View.VISIBLE || !tabItem.getView().isEnabled()) {
				continue;
			}
			if (tabItem.getView() == view) {
				return tabItem;
			}
		}

		return null;
	}

	private <T extends BaseFragment> TabMenu findMenuByUrl(Class<T> fragmentClass) {
		for (TabMenu tabItem : menuItems) {
			if (tabItem.getView().getVisibility() != View.VISIBLE || !tabItem.getView().isEnabled()) {
				continue;
			}
			// Classes are compared by identity, so a subclass of a registered fragment class does
			// not match.
			if (tabItem.getFragmentClass() == fragmentClass) {
				return tabItem;
			}
		}

		return null;
	}

	private <T extends BaseFragment> void openMenu(TabMenu menuItem, Class<T> fragmentClass) {
		for (TabMenu menu : menuItems) {
			// Compared by reference, so only the chosen TabMenu is selected and all others are
			// cleared in the same pass.
			if (menu == menuItem) {
				menu.getView().setSelected(true);
				// The fragment is shown with null extra arguments and this menu's position.
				getPosFragmentManager().showFragment(getContainerId(), fragmentClass, null, menu.position);
				clazz = menu.getFragmentClass();
			} else {
				menu.getView().setSelected(false);
			}
		}
	}

	private <T extends BaseFragment> boolean openMenu(Class<T> fragmentClass) {
		TabMenu menuItem = this.findMenuByUrl(fragmentClass);
		if (menuItem == null) {
			return false;
		}
		openMenu(menuItem, fragmentClass);
		return true;
	}

	protected boolean openMenu(View view) {
		TabMenu menuItem = this.findMenuByView(view);
		if (menuItem == null) {
			return false;
		}
		openMenu(menuItem, menuItem.getFragmentClass());
		return true;
	}

	protected Class<? extends BaseFragment> getSelectedClazz() {
		return clazz;
	}

}
