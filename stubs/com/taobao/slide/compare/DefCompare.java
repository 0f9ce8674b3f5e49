/* Stand-in for the config-slide SDK's default condition compare (see SLog): a value matches an expression equal to it. */
package com.taobao.slide.compare;

public class DefCompare {
    public boolean equals(String value, String express) {
        return value != null && value.equals(express);
    }
}
