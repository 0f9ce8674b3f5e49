/* Stand-in for the gateway SDK's after-response filter; "CONTINUE" lets the chain go on. */
package mtopsdk.framework.filter;

import mtopsdk.framework.domain.MtopContext;

public interface IAfterFilter {
    String doAfter(MtopContext mtopContext);

    String getName();
}
