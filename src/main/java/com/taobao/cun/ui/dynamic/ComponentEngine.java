/*
 * Holds static, process-wide registries of data parsers, view-provider classes and two kinds of
 * item handlers, each keyed by a type string. The static block fills them when the class loads:
 * two parsers, three handlers, and provider classes under types "9" and "12". buildComponents
 * turns a JSON array into component wrappers. It reads each object's "templateType" to choose a
 * parser, hands that parser the object's JSON text with the scene, and stamps the scene on each
 * resulting wrapper. Provider classes registered here are the fallback that ComponentAdapter
 * instantiates per row, and their count feeds its view-type count.
 */
package com.taobao.cun.ui.dynamic;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.data.DynamicItemData;
import com.taobao.cun.ui.dynamic.data.NewDynamicComponentData;
import com.taobao.cun.ui.dynamic.framework.IComponentDataParser;
import com.taobao.cun.ui.dynamic.handler.BannerItemHandler;
import com.taobao.cun.ui.dynamic.handler.ImageItemHandler;
import com.taobao.cun.ui.dynamic.handler.NativeItemHandler;
import com.taobao.cun.ui.dynamic.parser.DynamicComponentParser;
import com.taobao.cun.ui.dynamic.parser.NewDynamicComponentParser;
import com.taobao.cun.ui.dynamic.provider.DynamicComponentProvider;
import com.taobao.cun.ui.dynamic.provider.IComponentHolderProvider;
import com.taobao.cun.ui.dynamic.provider.NewDynamicComponentProvider;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用于生成UI组建以及处理 ui 的引擎
 */
public class ComponentEngine {
    private static final String TAG = "ComponentEngine";
    /**
     * Keyed by each parser's getType; registering another parser with the same type replaces the
     * earlier one.
     */
    private static HashMap<String, IComponentDataParser> parsers = new HashMap<String, IComponentDataParser>();//数据解析集合
    private static HashMap<String, Class<? extends IComponentHolderProvider>> componentProviders = new HashMap<String, Class<? extends IComponentHolderProvider>>();//ui 生成
    private static HashMap<String, IDynamicItemHandler> itemHandlers = new HashMap<String, IDynamicItemHandler>();//事件响应处理
    private static HashMap<String, INewDynamicItemHandler> newItemHandlers = new HashMap<String, INewDynamicItemHandler>();

    static {
        initParser();
        initItemHandlers();
        initComponentHolders();
    }

    private static void initParser() {
        /**
         * 注册数据解析执行类
         */
        registerParser(new DynamicComponentParser());
        registerParser(new NewDynamicComponentParser());
    }

    private static void initComponentHolders() {
        /**
         * 注册UI组建类型
         */
        registerComponentProvider("9", DynamicComponentProvider.class);
        registerComponentProvider("12", NewDynamicComponentProvider.class);
    }

    private static void initItemHandlers() {
        /**
         * 针对Dynamic ui模块的不同类型布局可以注册不同的外界事件监听回调
         */
        putItemHandler(new BannerItemHandler());
        putItemHandler(new ImageItemHandler());
        putNewItemHandler(new NativeItemHandler());
    }

    /**
     * 注册数据解析器
     */
    public static void registerParser(IComponentDataParser parser) {
        // A null parser is ignored without error, unlike putItemHandler, which would throw on
        // null.
        if (parser == null) {
            return;
        }
        parsers.put(parser.getType(), parser);
    }

    public static IComponentDataParser getParser(String type) {
        return parsers.get(type);
    }

    /**
     * 将json数据解析成UI数据，用于生成UI
     *
     * @return 将生成的ui数据放到pair的第一个数据，将解析数据时的错误放在 pair的第二个数据
     */
    public static Pair<ArrayList<ComponentDataWrapper>, List<String>> buildComponents(JSONArray jsArray, String scene) {
        // Holds one message per element that threw. That element is skipped and the loop
        // continues, so with three objects where the second throws, the first and third come back
        // with one message. Elements with a blank templateType or no matching parser are dropped
        // silently, with no message.
        ArrayList<String> errorMessages = new ArrayList<String>();
        ArrayList<ComponentDataWrapper> componentDatas = new ArrayList<ComponentDataWrapper>();
        if (jsArray == null) {
            return new Pair<ArrayList<ComponentDataWrapper>, List<String>>(componentDatas, errorMessages);
        }
        for (int i = 0; i < jsArray.length(); i++) {
            try {
                // Throws JSONException when the element is not an object; the catch below records
                // it.
                JSONObject jsObject = jsArray.getJSONObject(i);
                if (jsObject != null) {
                    ComponentDataWrapper wrapper = parseData(jsObject, scene);
                    if (wrapper != null) {
                        // The scene is written onto the wrapper here even though the parser
                        // already received it.
                        wrapper.setScene(scene);
                        componentDatas.add(wrapper);
                    }
                }
            } catch (Exception e) {
                errorMessages.add(e.getMessage());
                Logger.e(TAG, "buildComponents error", e);
            }
        }
        return new Pair<ArrayList<ComponentDataWrapper>, List<String>>(componentDatas, errorMessages);
    }

    /**
     * Returns null for a null object, a blank or missing templateType, or an unregistered type.
     * Otherwise the parser receives the object re-serialized to a string.
     */
    private static ComponentDataWrapper parseData(JSONObject jsObject, String scene) {
        if (jsObject == null) {
            return null;
        }
        String templateType = jsObject.optString("templateType");
        if (StringUtil.isBlank(templateType)) {
            return null;
        }
        IComponentDataParser parser = parsers.get(templateType);
        if (parser == null) {
            return null;
        }
        return parser.parse(jsObject.toString(), scene);
    }

    /**
     * 注册 ui 的事件触发处理
     */
    public static void putItemHandler(IDynamicItemHandler handler) {
        // A null handler throws NullPointerException here; a handler with an existing type
        // replaces the previous one.
        itemHandlers.put(handler.getType(), handler);
    }

    public static void putNewItemHandler(INewDynamicItemHandler handler) {
        newItemHandlers.put(handler.getType(), handler);
    }

    public static IDynamicItemHandler getItemHandler(String type) {
        return itemHandlers.get(type);
    }

    public static INewDynamicItemHandler getNewItemHandler(String componentType) {
        return newItemHandlers.get(componentType);
    }

    /**
     * 注册动态UI布局元素
     *
     * @param type     UI元素所属类型
     * @param provider provider实现
     */

    public static void registerComponentProvider(String type, Class<? extends IComponentHolderProvider> provider) {
        // No null check; a null class is stored and still counts toward getComponentProviderSize.
        componentProviders.put(type, provider);
    }

    /**
     * 从集合中删除动态布局元素
     */
    public static void unregisterComponentProvider(String type) {
        componentProviders.remove(type);
    }

    /**
     * 得到动态ui组建的数量
     */
    public static int getComponentProviderSize() {
        // Counts every registered type key, which ComponentAdapter adds to its local count to size
        // its view types.
        return componentProviders.size();
    }

    /**
     * Returns a fresh instance per call; an unknown type or a failed newInstance (for example, no
     * accessible no-argument constructor) gives null after logging.
     */
    public static IComponentHolderProvider newComponentProvider(String type) {
        IComponentHolderProvider provider = null;
        Class<? extends IComponentHolderProvider> dataClazz = componentProviders.get(type);
        if (dataClazz != null) {
            try {
                provider = dataClazz.newInstance();
            } catch (Exception e) {
                Logger.e(TAG, "newComponentHolder error", e);
            }
        }
        return provider;
    }
    public static Class<? extends IComponentHolderProvider> getComponentProvider(String type) {
        return componentProviders.get(type);
    }
    /**
     * Handler contract for item layouts: getType is the key used by putItemHandler, createView
     * builds the view, and decorate fills it with the item data, scene, position and type.
     */
    public static interface IDynamicItemHandler<T extends View> {

        public String getType();

        public Class<T> getViewType();

        public T createView(Context context);

        public void decorate(T v, DynamicItemData data, String scene, int position, String type);
    }

    /**
     * Same contract as IDynamicItemHandler for the newer data model; decorate takes no position or
     * type.
     */
    public static interface INewDynamicItemHandler<T extends View> {

        public String getType();

        public Class<T> getViewType();

        public T createView(Context context);

        public void decorate(T v, NewDynamicComponentData data, String scene);
    }
}
