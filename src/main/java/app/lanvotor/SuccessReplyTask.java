package app.lanvotor;

import io.flutter.plugin.common.MethodChannel;

import java.util.UUID;

/**
 * Posts a boolean reply to a channel result as a Runnable, so a worker thread can hand it to the
 * main handler. Every kind sends the same value; only kind 0 passes the primitive instead of a
 * boxed Boolean.
 */
public final class SuccessReplyTask implements Runnable {
    public final int kind;
    public final boolean value;
    public final MethodChannel.Result result;

    public SuccessReplyTask(MethodChannel.Result channelResult, boolean z, int i) {
        this.kind = i;
        this.result = channelResult;
        this.value = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MethodChannel.Result channelResult = this.result;
        boolean z = this.value;
        // Kinds 1 to 5 and any unknown kind all reply with Boolean.valueOf(z), so adding a kind
        // needs no new case.
        switch (this.kind) {
            case 0:
                UUID uuid = LanvotorThermalPlugin.SPP_UUID;
                channelResult.success(z);
                break;
            case 1:
                UUID uuid2 = LanvotorThermalPlugin.SPP_UUID;
                channelResult.success(Boolean.valueOf(z));
                break;
            case 2:
                UUID uuid3 = LanvotorThermalPlugin.SPP_UUID;
                channelResult.success(Boolean.valueOf(z));
                break;
            case 3:
                UUID uuid4 = LanvotorThermalPlugin.SPP_UUID;
                channelResult.success(Boolean.valueOf(z));
                break;
            case 4:
                UUID uuid5 = LanvotorThermalPlugin.SPP_UUID;
                channelResult.success(Boolean.valueOf(z));
                break;
            case 5:
                UUID uuid6 = LanvotorThermalPlugin.SPP_UUID;
                channelResult.success(Boolean.valueOf(z));
                break;
            default:
                UUID uuid7 = LanvotorThermalPlugin.SPP_UUID;
                channelResult.success(Boolean.valueOf(z));
                break;
        }
    }
}
