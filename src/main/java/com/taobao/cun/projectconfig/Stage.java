package com.taobao.cun.projectconfig;

import android.support.annotation.NonNull;

/**
 * 应用所处阶段
 */
public enum Stage {
    DEVELOPMENT,
    TESTING,
    AUTOTESTING,
    PRERELEASE,
    PRODUCTION;

    /**
     * 通过字符串获取正确的值。如果指定的字符串不能正确转化，就返回默认的值。与枚举自带方法{@code valueOf(String)}不同的是，该实现不会抛出异常。
     * 传入的{@code value}参数将和枚举的名称进行忽略大小写匹配。
     * @param value 待转换至枚举的值
     * @param defaultValue 默认值
     * @return 正确的值
     */
    public static Stage valueOf(String value, @NonNull Stage defaultValue) {
        // Matching ignores case, so "production" gives PRODUCTION. Null or unknown text never
        // throws and returns defaultValue.
        for (Stage stage : Stage.values()) {
            if (stage.name().equalsIgnoreCase(value)) {
                return stage;
            }
        }
        
        return defaultValue;
    }
}
