package app.lanvotor;

import kotlin.Unit;

import D2.G_2;

import kotlin.jvm.functions.Function1;

import io.flutter.plugin.common.MethodChannel;

/**
 * Runs after a permission or availability check. A false result replies FALSE on the main thread;
 * a true result starts the connection on the plugin executor, keeping blocking I/O off the main
 * thread.
 */
public final class ConnectCallback implements Function1<Object, Unit> {
    public final String address;
    public final LanvotorThermalPlugin plugin;
    public final String protocol;
    public final MethodChannel.Result result;
    public final String mode;

    public ConnectCallback(LanvotorThermalPlugin plugin, MethodChannel.Result result, String address, String protocol, String mode) {
        this.plugin = plugin;
        this.result = result;
        this.address = address;
        this.protocol = protocol;
        this.mode = mode;
    }

    @Override
    public Unit invoke(Object obj) {
        // Unboxing throws if obj is null.
        final boolean ok = (Boolean) obj;
        if (!ok) {
            plugin.mainHandler.post(new PrinterStatusReplyTask(result, 4));
            return Unit.INSTANCE;
        }
        plugin.executor.execute(new G_2(address, plugin, protocol, mode, result, 1));
        return Unit.INSTANCE;
    }
}
