package com.taobao.cun.bundle.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * 标记此类为bundle中的View类，由此类负责bundle中的View初始化，以及对外提供View
 * <br> ------------------------------------------<br>
 */

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
public @interface BundleView {

    /**
     *  view's name
     * @return name
     */
    String name();

}
