/* Stand-in for the gateway SDK's listener marker. */
package mtopsdk.mtop.common;

public interface MtopListener {
}
