// Stand-in for Firebase Messaging's RPC constants (not served): messagingVersion is read, and not used,
// by the bundle filter.
package messaging;

public final class RpcConstants {
    public static int messagingVersion;

    private RpcConstants() {
    }
}
