/* Stand-in for the gateway SDK's monitor hook. */
package mtopsdk.mtop.stat;

import java.util.HashMap;

public interface IMtopMonitor {
    void onCommit(String type, HashMap<String, String> values);
}
