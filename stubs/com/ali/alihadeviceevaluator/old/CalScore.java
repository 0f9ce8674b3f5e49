/* Stand-in for the device evaluator library's scorer type (the library is in the tree only in part). */
package com.ali.alihadeviceevaluator.old;

public interface CalScore {
    int score(HardWareInfo obj);
}
