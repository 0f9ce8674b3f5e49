/*
 * Holds the parsed feedback configuration: pop-up and screenshot items keyed by target page, plus
 * a white list.
 */
package com.taobao.cun.bundle.foundation.feedback.config;

import java.util.List;
import java.util.Map;

public class CunFeedConfig {

    public static final String POP_UP_CONFIG = "feedback_pop_config";

    public static final String SCREEN_SHOT_CONFIG = "feedback_screenshot_config";

    /**
     * Key under which an item applies to any page that has no entry of its own.
     */
    public static final String ALL_PAGE = "com.taobao.cun._all_page";

    public Map<String, CunFeedPopConfigItem> popConfigItems;

    public Map<String, CunFeedScreenConfigItem> screenShotConfigItems;

    public List<String> whiteLists;

}
