package app.lanvotor;

import B5.n_2;

import D2.G_2;

import N5.l_2;

import O4.h_2;

/**
 * Runs after a permission or availability check. A false result replies FALSE on the main thread;
 * a true result starts the connection on the plugin executor, keeping blocking I/O off the main
 * thread.
 */
public final class ConnectCallback implements l_2 {
    public final String address;
    public final LanvotorPlugin plugin;
    public final String protocol;
    public final h_2 result;
    public final String mode;

    public ConnectCallback(LanvotorPlugin plugin, h_2 result, String address, String protocol, String mode) {
        this.plugin = plugin;
        this.result = result;
        this.address = address;
        this.protocol = protocol;
        this.mode = mode;
    }

    @Override // N5.l_2
    public Object h(Object obj) {
        // Unboxing throws if obj is null.
        final boolean ok = (Boolean) obj;
        if (!ok) {
            plugin.mainHandler.post(new PrinterStatusReplyTask(result, 4));
            return n_2.a;
        }
        plugin.executor.execute(new G_2(address, plugin, protocol, mode, result, 1));
        return n_2.a;
    }
}
