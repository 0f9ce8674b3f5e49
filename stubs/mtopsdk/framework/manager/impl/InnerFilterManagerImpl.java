/*
 * Stand-in for the gateway SDK's filter chain: the before filters run on each request, the after
 * filters on each response, in the order added, until one returns something other than "CONTINUE".
 */
package mtopsdk.framework.manager.impl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IAfterFilter;
import mtopsdk.framework.filter.IBeforeFilter;

public class InnerFilterManagerImpl {
    public static final String CONTINUE = "CONTINUE";

    private final List<IBeforeFilter> beforeFilters = new CopyOnWriteArrayList<>();
    private final List<IAfterFilter> afterFilters = new CopyOnWriteArrayList<>();

    public void addBefore(IBeforeFilter filter) {
        beforeFilters.add(filter);
    }

    public void addAfter(IAfterFilter filter) {
        afterFilters.add(filter);
    }

    public void start(MtopContext context) {
        for (IBeforeFilter filter : beforeFilters) {
            if (!CONTINUE.equals(filter.a(context))) {
                return;
            }
        }
    }

    public void callback(MtopContext context) {
        for (IAfterFilter filter : afterFilters) {
            if (!CONTINUE.equals(filter.doAfter(context))) {
                return;
            }
        }
    }
}
