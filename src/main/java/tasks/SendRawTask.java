package tasks;

import app.lanvotor.LanvotorThermalPlugin;
import app.lanvotor.SuccessReplyTask;
import io.flutter.plugin.common.MethodChannel;
import usbprinter.UsbPrinterManager;

/**
 * Writes raw bytes, already in the printer's language, through the connection of the role, and
 * replies whether the write went through.
 */
public final class SendRawTask implements Runnable {
    public final LanvotorThermalPlugin plugin;
    public final UsbPrinterManager usbPrinterManager;
    public final byte[] data;
    public final String role;
    public final MethodChannel.Result result;

    public SendRawTask(LanvotorThermalPlugin plugin, UsbPrinterManager usbPrinterManager, byte[] data, String role, MethodChannel.Result result) {
        this.plugin = plugin;
        this.usbPrinterManager = usbPrinterManager;
        this.data = data;
        this.role = role;
        this.result = result;
    }

    @Override
    public final void run() {
        // The write runs on this task's thread, off the main thread.
        boolean written = plugin.writeData(usbPrinterManager, data, role);
        // The reply is posted to the main handler, where MethodChannel results are answered.
        plugin.mainHandler.post(new SuccessReplyTask(result, written, 1));
    }
}
