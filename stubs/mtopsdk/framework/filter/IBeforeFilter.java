/* Stand-in for the gateway SDK's before-request filter; "CONTINUE" lets the chain go on. */
package mtopsdk.framework.filter;

import mtopsdk.framework.domain.MtopContext;

public interface IBeforeFilter {
    String a(MtopContext mtopContext);

    String getName();
}
