/* Stand-in for the network SDK's entry. */
package anetwork.channel;

public interface Network {
    Response syncSend(Request request, Object context);
}
