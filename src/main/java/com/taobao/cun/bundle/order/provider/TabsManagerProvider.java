/*
 * Supplies the order-list tab definitions through one static list shared by every instance.
 * Callers pick the active set with one of the static switch methods before or between reads.
 * getTabData returns whatever was last switched in, and falls back to the seven built-in
 * self-purchase tabs when nothing has been chosen yet. Built-in tabs come from createTab, while
 * tabs from the server are copied field by field into new BasicInfo objects.
 */
package com.taobao.cun.bundle.order.provider;

import com.taobao.cun.bundle.order.model.bean.ServiceTypeResult;
import com.taobao.order.common.ITabManager;
import com.taobao.order.template.BasicInfo;
import com.taobao.tao.purchase.inject.Implementation;

import java.util.ArrayList;
import java.util.List;

@Implementation
public class TabsManagerProvider implements ITabManager {

	/**
	 * Static, so a switch made anywhere changes the tabs that every instance returns on the next
	 * getTabData call.
	 */
	public static List<BasicInfo> tabs;

	@Override
	public List<BasicInfo> getTabData() {
		if (tabs == null) {
			switchToSelfPurchasedTabs(); // 默认切换自采的tab集合
		}
		return tabs;
	}

	public static void switchToSelfPurchasedTabs() {
		tabs = getSelfPurchasedTabs();
	}

	/**
	 * A null or empty selection yields a one-tab list holding only the all tab, not an empty list.
	 */
	public static void switchSelectedTabs(List<ServiceTypeResult.SearchServiceType.Tab> selectedTabs) {
		tabs = createTabs(selectedTabs);
	}

	public static void switchToCollectionTabs() {
		tabs = getCollectionTabs();
	}

	private static List<BasicInfo> getSelfPurchasedTabs() {
		List<BasicInfo> tabList = new ArrayList<BasicInfo>();
		tabList.add(createTab("all", "全部", "queryBoughtList"));
		tabList.add(createTab("waitPay", "待付款", "queryBoughtList"));
		tabList.add(createTab("waitSend", "待发货", "queryBoughtList"));
		tabList.add(createTab("waitConfirm", "待收货", "queryBoughtList"));
		tabList.add(createTab("waitPickUp", "待领件", "queryBoughtList"));
		tabList.add(createTab("waitVillagerPay", "待收款", "queryBoughtList"));
		tabList.add(createTab("waitRefund", "售后/退款", "queryBoughtList"));
		return tabList;
	}

	/**
	 * A subset of the self-purchase tabs in the same order, four tabs without the waitPay,
	 * waitVillagerPay and waitRefund entries.
	 */
	private static List<BasicInfo> getCollectionTabs() {
		List<BasicInfo> tabList = new ArrayList<BasicInfo>();
		tabList.add(createTab("all", "全部", "queryBoughtList"));
		tabList.add(createTab("waitSend", "待发货", "queryBoughtList"));
		tabList.add(createTab("waitConfirm", "待收货", "queryBoughtList"));
		tabList.add(createTab("waitPickUp", "待领件", "queryBoughtList"));
		return tabList;
	}

	private static BasicInfo createTab(String code, String text, String eventId) {
		BasicInfo tabInfo = new BasicInfo();
		tabInfo.code = code;
		tabInfo.text = text;
		tabInfo.eventId = eventId;
		return tabInfo;
	}

	private static List<BasicInfo> createTabs(List<ServiceTypeResult.SearchServiceType.Tab> searchTabs) {
		List<BasicInfo> infos = new ArrayList<BasicInfo>();
		if (searchTabs != null && !searchTabs.isEmpty()) {
			for (ServiceTypeResult.SearchServiceType.Tab t : searchTabs) {
				BasicInfo tabInfo = new BasicInfo();
				tabInfo.code = t.getCode();
				tabInfo.text = t.getText();
				tabInfo.eventId = t.getEventId();
				infos.add(tabInfo);
			}
		} else {
			infos.add(createTab("all", "全部", "queryBoughtList")); // 没有tab时只显示全部
		}
		return infos;
	}
}
