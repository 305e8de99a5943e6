/*
 * Replies success to a pending Flutter method call with the stored boolean. Kind only selects a
 * case, and every case sends the same value. The callers shown post it to the plugin's main
 * handler: kind 2 after a USB connect, kind 3 from a boolean callback, and kind 4 after a Wi-Fi
 * test.
 */
package app.lanvotor;

import io.flutter.plugin.common.MethodChannel;

public final class SuccessReplyTask implements Runnable {
    public final int kind;
    public final boolean value;
    public final MethodChannel.Result result;

    public SuccessReplyTask(MethodChannel.Result channelResult, boolean value, int kind) {
        this.kind = kind;
        this.result = channelResult;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MethodChannel.Result channelResult = this.result;
        boolean value = this.value;
        // Kinds 1 to 5 and any unknown kind all reply with Boolean.valueOf(value), so adding a kind
        // needs no new case.
        switch (this.kind) {
            case 0:
                // The primitive is autoboxed to Boolean here, so kind 0 sends exactly what the
                // other cases send.
                channelResult.success(value);
                break;
            case 1:
                channelResult.success(Boolean.valueOf(value));
                break;
            case 2:
                channelResult.success(Boolean.valueOf(value));
                break;
            case 3:
                channelResult.success(Boolean.valueOf(value));
                break;
            case 4:
                channelResult.success(Boolean.valueOf(value));
                break;
            case 5:
                channelResult.success(Boolean.valueOf(value));
                break;
            default:
                channelResult.success(Boolean.valueOf(value));
                break;
        }
    }
}
