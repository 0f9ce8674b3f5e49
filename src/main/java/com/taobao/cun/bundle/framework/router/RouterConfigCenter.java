/*
 * Holds the route table: fixed-URI actions in a map keyed by the URI string, and regex actions in
 * a list sorted by descending priority. find first checks the message scheme, then tries an exact
 * host match, then each pattern against the full URI. It returns a clone that carries the
 * message's runtime conditions. An action with both a uri and a pattern is entered in both places,
 * and the exact match is tried first.
 */
package com.taobao.cun.bundle.framework.router;

import android.support.annotation.UiThread;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 路由配置中心，保存精确URI和正则URI对应的RouterAction
 */
@UiThread
class RouterConfigCenter {

    /**
     * 精确匹配URI
     */
  private final Map<String, RouterAction> actionCenter =
      new ConcurrentHashMap<String, RouterAction>();

    /**
     * 正则配置
     */
  private final List<RouterAction> patternItems =
      Collections.synchronizedList(new ArrayList<RouterAction>());

    /** 需要支持的协议 */
  private String[] supportSchemes;

    /** 是否严加验证Schema */
  private boolean strongVerifyScheme;

    /**
     * 返回一个action，并带上运行时决策条件
     * @return return a copy
     */
  public RouterAction find(RouterMessage message) {
      if(message.host == null){
          return null;
      }

    //App可以自己限定支持哪些Scheme
      if(!schemeSupported(message.scheme)){
          return null;
      }

      String uri = message.host;
    RouterAction action = actionCenter.get(uri);
    if (action != null) {
      return action.clone(message.runtimeConditions);
    }

    for(RouterAction a : patternItems){
        // Because matches is used, a pattern must cover the whole URI string, including scheme and
        // query. The first hit in priority order wins.
        if(a.uriPattern.matcher(message.uri.toString()).matches()){
            return a.clone(message.runtimeConditions);
        }
    }
    return null;
  }

    /**
     * 添加一个action，如果action的key重复，则覆盖
     * @param action 注入的action，为null时忽略
     */
  public void addAction(RouterAction action) {
      if(action == null){
          return;
      }

      if(!TextUtils.isEmpty(action.uri)){
          // A repeated uri replaces the earlier action, but a repeated pattern is added again.
          actionCenter.put(action.uri, action);
      }

      if(action.uriPattern != null){
          addPatternByPriority(action);
      }
  }

    /**
     * 从路由表中删除一个action
     * @param action
     */
    public void removeAction(RouterAction action) {
        if(action == null){
            return;
        }

        if (!TextUtils.isEmpty(action.uri)) {
            actionCenter.remove(action.uri);
        }
        // 按pattern字符串遍历patternItems删除
        if (action.uriPattern != null) {
            String pattern = action.uriPattern.pattern();
            // The loop runs backwards so that removing an index does not shift entries still to be
            // checked. Every entry with the same pattern text is removed, not only the instance
            // passed in.
            for (int i = patternItems.size() - 1; i >= 0; i--) {
                if (patternItems.get(i).uriPattern.pattern().equals(pattern)) {
                    patternItems.remove(i);
                }
            }
        }
    }

    /**
     * 设置路由协议验证规则
     */
    void setSchemeCheck(String[] supportSchemes, boolean strongVerify){
        this.supportSchemes = supportSchemes;
        this.strongVerifyScheme = strongVerify;
    }

    /**
     * 是否支持URI中的Scheme
     * @param uriScheme
     * @return 未配置支持的协议时总是返回true
     */
    private boolean schemeSupported(String uriScheme){
        if(supportSchemes == null || supportSchemes.length == 0){
            return true;
        }

        //路由请求中没有Scheme
        if(uriScheme == null || uriScheme.isEmpty()){
            return !strongVerifyScheme;
        }

        for(String s : supportSchemes){
            // The comparison ignores case, so "Demo" matches a configured "demo".
            if(s.equalsIgnoreCase(uriScheme)){
                return true;
            }
        }
        return false;
    }

    /**
     * 添加到patternItems中合适的位置
     * @param action 待加入的RouterAction
     */
    private void addPatternByPriority(RouterAction action) {
        boolean isInserted = false;
        // 根据priority值将其插入到合适的位置
        for (int i = 0 ; i < patternItems.size() ; i ++) {
            /**
             * priority值大的优先级高，在前边处理
             */
            if (patternItems.get(i).priority <= action.priority) {
                patternItems.add(i, action);
                isInserted = true;
                break;
            }
        }
        if (!isInserted) {
            patternItems.add(patternItems.size(), action);
        }
    }
}
