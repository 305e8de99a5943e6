/*
 * Turns an exception into an error reply on a Flutter method call, and kind selects the error
 * code. Kinds 0 to 2 report print-test, print and calibration failures, each carrying the
 * exception's own message. Any other kind maps a scanner exception type to a fixed code and
 * message. The two-argument constructor fixes kind at 3, so objects built with it always take the
 * scanner branch.
 */
package app.lanvotor;

import io.flutter.plugin.common.MethodChannel;

import scanner.AlreadyStartedException;
import scanner.CameraErrorException;
import scanner.NoCameraException;


public final class ErrorReplyTask implements Runnable {
    public final int kind;
    public final Exception exception;
    public final MethodChannel.Result result;

    public ErrorReplyTask(Exception exc, MethodChannel.Result channelResult) {
        this.kind = 3;
        this.exception = exc;
        this.result = channelResult;
    }

    public ErrorReplyTask(MethodChannel.Result channelResult, Exception exc, int kind) {
        this.kind = kind;
        this.result = channelResult;
        this.exception = exc;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MethodChannel.Result channelResult = this.result;
        Object obj = this.exception;
        switch (this.kind) {
            case 0:
                Exception exc = (Exception) obj;
                // getMessage() can return null, and in that case the error reaches Flutter with a
                // null message.
                channelResult.error("PRINT_TEST_FAILED", exc.getMessage(), null);
                return;
            case 1:
                Exception exc2 = (Exception) obj;
                channelResult.error("PRINT_FAILED", exc2.getMessage(), null);
                return;
            case 2:
                Exception exc3 = (Exception) obj;
                channelResult.error("CALIBRATE_FAILED", exc3.getMessage(), null);
                return;
            default:
                // The type checks run in order and the first match wins. An exception that matches
                // none of the three types, and a null exception, both get the generic code.
                Object scannerError = this.exception;
                if (scannerError instanceof AlreadyStartedException) {
                    channelResult.error("MOBILE_SCANNER_ALREADY_STARTED_ERROR", "The scanner was already started.", null);
                    return;
                }
                if (scannerError instanceof CameraErrorException) {
                    channelResult.error("MOBILE_SCANNER_CAMERA_ERROR", "An error occurred when opening the camera.", null);
                    return;
                } else if (scannerError instanceof NoCameraException) {
                    channelResult.error("MOBILE_SCANNER_NO_CAMERA_ERROR", "No cameras available.", null);
                    return;
                } else {
                    channelResult.error("MOBILE_SCANNER_GENERIC_ERROR", "An unknown error occurred.", null);
                    return;
                }
        }
    }
}
