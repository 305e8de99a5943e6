package callbacks;

import io.flutter.plugin.common.MethodChannel;
import kotlin.jvm.internal.Ref;

/**
 * Posts a batch's outcome as a success reply: kind 25 sends whether every strip was written (a
 * Ref.BooleanRef), kind 26 the list it holds.
 */
public final class BatchReplyTask implements Runnable {
    public final int kind;
    public final MethodChannel.Result result;
    public final Object value;

    public BatchReplyTask(MethodChannel.Result result, Object value, int kind) {
        this.kind = kind;
        this.result = result;
        this.value = value;
    }

    @Override
    public final void run() {
        // Kind 25 unwraps the BooleanRef so the reply is a plain Boolean. Any other kind sends
        // value as it is.
        if (kind == 25) {
            result.success(((Ref.BooleanRef) value).element);
        } else {
            result.success(value);
        }
    }
}
