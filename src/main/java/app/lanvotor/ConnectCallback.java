/*
 * Handles the boolean outcome of a step that comes before a Bluetooth connect. False answers the
 * pending Flutter call with FALSE on the plugin's main handler. True hands the connect attempt to
 * the plugin's executor, passing the same role, name, address and result.
 */
package app.lanvotor;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import io.flutter.plugin.common.MethodChannel;

public final class ConnectCallback implements Function1<Object, Unit> {
    public final String role;
    public final LanvotorThermalPlugin plugin;
    public final String name;
    public final MethodChannel.Result result;
    public final String address;

    public ConnectCallback(LanvotorThermalPlugin plugin, MethodChannel.Result result, String role, String name, String address) {
        this.plugin = plugin;
        this.result = result;
        this.role = role;
        this.name = name;
        this.address = address;
    }

    @Override
    public Unit invoke(Object obj) {
        // A non-Boolean argument throws ClassCastException here, and a null one throws
        // NullPointerException on unboxing.
        final boolean ok = (Boolean) obj;
        if (!ok) {
            plugin.mainHandler.post(new PrinterStatusReplyTask(result, 4));
            return Unit.INSTANCE;
        }
        // The result is not answered here; it goes to BluetoothConnectTask unanswered, together
        // with the role, name and address.
        plugin.executor.execute(new BluetoothConnectTask(role, plugin, name, address, result, 1));
        return Unit.INSTANCE;
    }
}
