/* Stand-in for the gateway SDK's handler of anti-attack (verification) answers. */
package mtopsdk.mtop.antiattack;

public interface AntiAttackHandler {
    void handle(String location, String headers);
}
