/*
 * Describes one route target, keyed either by a fixed URI matched against the message host or by a
 * regex pattern with a priority, along with its parameter keys and condition names.
 * RouterConfigCenter stores these and hands out per-request copies through clone. Conditions added
 * at runtime therefore land on the copy and not on the registered action.
 */
package com.taobao.cun.bundle.framework.router;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class RouterAction {
    /**
     * 唯一标识符(URI).
     * 注意：如果是URI模式则可能为null
     */
    public final String uri;

    /**
     * URI模式.
     * 注意：如果是固定的URI则uriPattern可能为null
     */
    public final Pattern uriPattern;

    /**
     * 跳转目标
     */
    public final String target;

    /**
     * URI模式优先级，值大的优先匹配
     */
    public final int priority;

    /** 参数key, 启动Activity时Flag */
    public static final String LAUNCH_FLAGS = "launchFlags";

    /** 参数key，重新登录 */
    public static final String RE_LOGIN = "reLogin";

    /**
     * URI参数key列表.
     * 注意：如果没有参数ParamKeys初始化为空，不能为null
     */
    public final ArrayList<String> paramKeys;

    /**
     * 条件列表，用于决定是否执行 action，不能为null
     */
    public final ArrayList<String> conditions;

    /**
     * 复制一个action，并传递运行时决策条件
     * @param runtimeConditions 运行时条件
     * @return 如果运行时条件非空，将参数合并到新的RouterAction中
     */
    public RouterAction clone(List<String> runtimeConditions){
        // Both lists are copied, so adding runtime conditions below never grows the stored
        // action's conditions from one request to the next. The Pattern and the strings are
        // shared.
        RouterAction copy = new RouterAction(uri, uriPattern, target, priority, new ArrayList<>(paramKeys),
                                             new ArrayList<>(conditions));
        return copy.addConditions(runtimeConditions);
    }

    /**
     * 用于运行时决策
     * @param runtimeConditions 需要新增的条件
     * @return return this
     */
    public RouterAction addConditions(List<String> runtimeConditions){
        if(runtimeConditions != null){
            for(String condition : runtimeConditions){
                // Duplicates are skipped: existing [a, b] plus runtime [b, c] gives [a, b, c]. A
                // null runtime list leaves the conditions unchanged.
                if(!conditions.contains(condition)){
                    this.conditions.add(condition);
                }
            }
        }
        return this;
    }

    /**
     * RouterAction
     * @param uri RouterAction的唯一标示，固定URI
     * @param uriPattern RouterAction的唯一标示，URI正则
     * @param target 目标
     * @param priority uriPattern优先级
     * @param paramKeys URI参数
     * @param conditions 条件
     */
  public RouterAction(String uri, Pattern uriPattern, String target, int priority,
                 ArrayList<String> paramKeys, ArrayList<String> conditions) {
    this.uri = uri;
    this.uriPattern = uriPattern;
    this.target = target;
    this.priority = priority;
    // Null lists become empty lists, so clone and addConditions can copy and iterate them without
    // null checks.
    this.paramKeys = paramKeys == null ? new ArrayList<String>() : paramKeys;
    this.conditions = conditions == null ? new ArrayList<String>() : conditions;
  }

  @Override
  public String toString() {
    return "{" +
        "uri: " + uri +
        ", uriPattern: " + uriPattern +
        ", target: " + target +
        ", priority: " + priority +
        "}";
  }
}
