// Stand-in for the outside component (not served) behind the receiver's kind 1: it is told when the
// broadcast it listens for arrives.
package usbprinter;

public interface PrinterConnector {
    void onBroadcastReceived();
}
