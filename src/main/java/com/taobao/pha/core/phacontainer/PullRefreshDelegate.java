/*
 * Decides whether a page may pull to refresh and passes refresh commands to the fragment's refresh
 * layout. Soft and hard refresh flags come from the fragment's page model, and the listed page
 * types switch both off. The colour, start and stop methods act only when the fragment supplies a
 * layout and soft refresh is enabled; otherwise they return false.
 */
package com.taobao.pha.core.phacontainer;

import android.support.annotation.NonNull;

import com.taobao.pha.core.model.PageModel;
import com.taobao.pha.core.phacontainer.pullrefresh.IPullRefreshLayout;
import com.taobao.pha.core.ui.view.IPageView;

import java.util.HashSet;
import java.util.Set;

class PullRefreshDelegate {
  /**
   * Page types in this set disable soft and hard refresh whatever the model's flags say. The
   * static block below fills it once.
   */
  private static final Set<String> sUnSupportPullRefreshPageTypes = new HashSet<>();

  IPageFragment mPullRefreshFragment;

  PullRefreshDelegate(@NonNull IPageFragment fragment) {
    mPullRefreshFragment = fragment;
  }

  static {
    sUnSupportPullRefreshPageTypes.add("live_video");
    sUnSupportPullRefreshPageTypes.add("short_video");
  }

  private static boolean shouldEnablePullRefresh(@NonNull PageModel pageModel) {
    // A null _type is not in the set, so refresh stays allowed for it.
    return !sUnSupportPullRefreshPageTypes.contains(pageModel._type);
  }

  boolean enableSoftRefresh() {
    PageModel pageModel = getPageModel();
    if (null != pageModel) {
      return shouldEnablePullRefresh(pageModel) && pageModel.isEnableSoftPullRefresh();
    }
    return false;
  }

  private IPullRefreshLayout getPullRefreshLayout() {
    // A fragment that does not implement IPullRefreshHandler yields null here, so every public
    // refresh call then returns false.
    if (mPullRefreshFragment instanceof IPullRefreshHandler) {
      return ((IPullRefreshHandler) mPullRefreshFragment).getPullRefreshLayout();
    }
    return null;
  }

  private IPageView getPageView() {
    return mPullRefreshFragment.getPageView();
  }

  boolean enableRefreshOld() {
    PageModel pageModel = getPageModel();
    if (null != pageModel) {
      return shouldEnablePullRefresh(pageModel) && pageModel.isEnableHardPullRefresh();
    }
    return false;
  }

  boolean isRefreshOld() {
    PageModel pageModel = getPageModel();
    if (null != pageModel) {
      // True only when hard refresh is on and soft is off. This check ignores the excluded page
      // types, and with no model it returns true, unlike the enable checks.
      return !pageModel.isEnableSoftPullRefresh() && pageModel.isEnableHardPullRefresh();
    }
    return true;
  }

  boolean enablePullRefresh() {
    // Example: soft off, hard on, type "live_video" gives false and false, so false.
    return enableSoftRefresh() || enableRefreshOld();
  }

  private PageModel getPageModel() {

    return mPullRefreshFragment.getPageModel();
  }

  /**
   * @param isDark 配色方案："light"、"dark"，其他值为默认配色
   */
  public boolean setColorScheme(String isDark) {
    IPullRefreshLayout iPullRefreshLayout = getPullRefreshLayout();
    if (!checkRefreshApiAvailable(iPullRefreshLayout)) {
      return false;
    }

    // Calling equals on the literal keeps a null argument safe; null and unknown strings fall
    // through to NORMAL.
    if ("light".equals(isDark)) {
      iPullRefreshLayout.setColorScheme(IPullRefreshLayout.ColorScheme.LIGHT);
    } else if ("dark".equals(isDark)) {
      iPullRefreshLayout.setColorScheme(IPullRefreshLayout.ColorScheme.DARK);
    } else {
      iPullRefreshLayout.setColorScheme(IPullRefreshLayout.ColorScheme.NORMAL);
    }

    return true;
  }

  /**
   * @param color 下拉框颜色
   */
  public boolean setBackgroundColor(int color) {
    IPullRefreshLayout iPullRefreshLayout = getPullRefreshLayout();
    if (!checkRefreshApiAvailable(iPullRefreshLayout)) {
      return false;
    }

    iPullRefreshLayout.setBackgroundColor(color);

    return true;
  }

  /**
   * 开始下拉刷新
   */
  public boolean startPullRefresh() {
    IPullRefreshLayout iPullRefreshLayout = getPullRefreshLayout();
    if (!checkRefreshApiAvailable(iPullRefreshLayout)) {
      return false;
    }

    iPullRefreshLayout.setAutoRefreshing(true);

    return true;
  }

  /**
   * 结束下拉刷新
   */
  public boolean stopPullRefresh() {
    IPullRefreshLayout iPullRefreshLayout = getPullRefreshLayout();
    if (!checkRefreshApiAvailable(iPullRefreshLayout)) {
      return false;
    }

    iPullRefreshLayout.setRefreshing(false);

    return true;
  }

  private boolean checkRefreshApiAvailable(IPullRefreshLayout refreshLayout) {
    // A page with only hard refresh fails this check even when a layout exists.
    return null != refreshLayout && enableSoftRefresh();
  }
}
