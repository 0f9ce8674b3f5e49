/* Stand-in for the network SDK's handle of a running request. */
package anet.channel.request;

public interface Cancelable {
    void cancel();
}
