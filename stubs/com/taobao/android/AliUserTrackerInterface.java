/* Stand-in for the image library's user-tracker service type (the library is in the tree only in part), as a type only. */
package com.taobao.android;

public interface AliUserTrackerInterface {
}
