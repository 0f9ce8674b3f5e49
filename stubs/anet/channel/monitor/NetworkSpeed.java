/* Stand-in for the network SDK's speed grades. */
package anet.channel.monitor;

public enum NetworkSpeed {
    Slow, Fast
}
