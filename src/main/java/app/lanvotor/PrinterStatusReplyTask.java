/*
 * Answers a pending Flutter method call with one fixed reply chosen by kind. The callers in these
 * files post it to the plugin's main handler: kind 4 when the step before a Bluetooth connect
 * fails, and kind 8 when USB permission is refused.
 */
package app.lanvotor;

import kotlin.collections.EmptyList;
import io.flutter.plugin.common.MethodChannel;

/**
 * Sends fixed replies for printer states. Kinds 0, 1, 2, 8, 9 and the default send errors; 3 and 4
 * send TRUE and FALSE; 5 to 7 send the empty list as a success value.
 */
public final class PrinterStatusReplyTask implements Runnable {
    public final int kind;
    public final MethodChannel.Result result;

    public PrinterStatusReplyTask(MethodChannel.Result channelResult, int kind) {
        this.kind = kind;
        this.result = channelResult;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kinds 5 to 7 all reply with this shared empty list, so Flutter receives an empty list
        // rather than null.
        EmptyList defaultValue = EmptyList.INSTANCE;
        MethodChannel.Result channelResult = this.result;
        switch (this.kind) {
            case 0:
                // Kinds 0, 9 and any unknown kind share the NOT_CONNECTED code. Only kind 0 has a
                // different message; kind 9 and the default are identical.
                channelResult.error("NOT_CONNECTED", "Thermal printer is not connected", null);
                return;
            case 1:
                channelResult.error("EMPTY_PDF", "PDF has no pages", null);
                return;
            case 2:
                channelResult.error("WRITE_ERROR", "Failed to write data to thermal printer", null);
                return;
            case 3:
                channelResult.success(Boolean.TRUE);
                return;
            case 4:
                channelResult.success(Boolean.FALSE);
                return;
            case 5:
                channelResult.success(defaultValue);
                return;
            case 6:
                channelResult.success(defaultValue);
                return;
            case 7:
                channelResult.success(defaultValue);
                return;
            case 8:
                channelResult.error("NO_PERMISSION", "USB permission was denied by user", null);
                return;
            case 9:
                channelResult.error("NOT_CONNECTED", "Printer not connected", null);
                return;
            default:
                channelResult.error("NOT_CONNECTED", "Printer not connected", null);
                return;
        }
    }
}
