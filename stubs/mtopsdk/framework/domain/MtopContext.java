/*
 * Stand-in for the gateway SDK's per-request context handed to filters. The field names are
 * the ones the app's filters read: b the request, c the response, g the statistics, o the
 * builder with its settings.
 */
package mtopsdk.framework.domain;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.MtopStatistics;

public class MtopContext {
    public MtopRequest b;
    public MtopResponse c;
    public MtopStatistics g;
    public MtopBuilder o;
}
