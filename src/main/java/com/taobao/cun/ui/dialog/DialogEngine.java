/*
 * Keeps a static, process-wide registry that maps an item type string to a holder class, and
 * builds a new holder instance by reflection on each lookup. The static initializer registers the
 * single-text holder when the class loads, so that type exists before any adapter reads the
 * registry. Adapters use the registry's size and its list of keys to size and number their view
 * types.
 */
package com.taobao.cun.ui.dialog;

import com.taobao.cun.ui.dialog.holder.IDialogItemHolder;
import com.taobao.cun.ui.dialog.holder.SingleTextItemHolder;
import com.taobao.cun.ui.dialog.model.SingleTextItemModel;
import com.taobao.cun.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对话框引擎，实现类似于MVC的功能
 *
 */
public class DialogEngine {

	private static Map<String, Class<? extends IDialogItemHolder>> holders =
            new HashMap<String, Class<? extends IDialogItemHolder>>();
	
	static {
		initDefault();
	}
	
	/**
	 * 初始化默认的模式
	 */
	private static void initDefault()
	{
		registerItemHolder(SingleTextItemModel.getType(), SingleTextItemHolder.class);
	}
	
	/**
	 * 注册ListView item布局类型Holder
	 */
	public static void registerItemHolder(String type, Class<? extends IDialogItemHolder> holderClass)
	{
		// Registering a type again replaces the earlier class, so the holder count stays the same.
		holders.put(type, holderClass);	
	}
	
	public static void unRegisterItemHolder(String type)
	{
		holders.remove(type);
	}
	
	/**
	 * 注册的holder总数，用于ListView的Adapter中的类型总数
	 */
	public static int getItemHolderSize()
	{
		return holders.size();
	}
	
	/**
	 * 获取所有注册的holder类型
	 */
	public static List<String> getItemHolderTypes()
	{
		// Returns a fresh copy in the map's key iteration order; the adapter uses each type's
		// position in this list as its view type number.
		return new ArrayList<String>(holders.keySet());
	}
	
	/**
	 * 根据类型获取holder实例化对象
	 */
	public static IDialogItemHolder getDialogHolderByType(String type)
	{
		Class<? extends IDialogItemHolder> holderClass = holders.get(type);
		if (holderClass == null)
			return null;
		
		try{
			// Needs a no-argument constructor the code can reach; any failure is logged and the
			// method returns null.
			IDialogItemHolder holder = holderClass.newInstance();
			return holder;
		}catch(Exception e)
		{
			Logger.log(e);
		}
		return null;
	}
}
