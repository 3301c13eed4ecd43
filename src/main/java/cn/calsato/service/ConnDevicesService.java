/*
 * Sends command bytes to receipt printers, label printers and a customer display, and reports back
 * on the main thread. Callers go through the binder: send picks the printer path from a printer
 * setting, and each path wraps its connection steps in a Connector. sendJob runs the Connector on
 * the single worker thread with retries, then posts the toast and the listener call to the main
 * thread. Serial writes share that worker thread, so every job, of any kind, runs strictly in the
 * order it was queued.
 */
package cn.calsato.service;

import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.calsato.R;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends command bytes (ESC/POS receipts, TSC labels, customer display codes) to the devices: a
 * network printer over TCP, a USB printer, a Bluetooth printer, or a serial port. App keeps the
 * binder; all jobs run one after the other on a worker thread, so two tickets never interleave
 * on a printer.
 */
public class ConnDevicesService extends Service {

    private static final String TAG = "ConnDevicesService";
    /**
     * The serial port profile (SPP) that Bluetooth receipt printers offer.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Action of the broadcast PendingIntent handed to the system when USB permission is requested.
     */
    private static final String ACTION_USB_PERMISSION = "cn.calsato.USB_PERMISSION";
    /**
     * Milliseconds allowed for the TCP connect to a network printer.
     */
    private static final int CONNECT_TIMEOUT = 5000;
    /**
     * Milliseconds allowed for each 16 KB bulk transfer, not for the whole job.
     */
    private static final int USB_TIMEOUT = 3000;

    private final ConnDevicesBinder connDevicesBinder = new ConnDevicesBinder();
    /**
     * One thread only, so jobs never overlap and the bytes of two tickets are never mixed on a
     * device.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Toasts and listener calls are posted here because jobs finish on the worker thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return connDevicesBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets jobs already queued run to the end but refuses new ones; a send after this
        // throws RejectedExecutionException.
        executor.shutdown();
    }

    /**
     * Told on the main thread whether a job reached its device.
     */
    public interface OnSendListener {
        /**
         * ifsuccess is true once one attempt has written every copy without an exception.
         */
        void onSendFinished(boolean ifsuccess);
    }

    /**
     * Opens one connection, writes to it and closes it; throws when the device cannot be reached.
     */
    private interface Connector {
        /**
         * copies is already raised to at least 1 by sendJob; an exception from any step counts as
         * one failed attempt.
         */
        void write(byte[] data, int copies) throws IOException;
    }

    public class ConnDevicesBinder extends Binder {

        /**
         * Sends to the printer of a printer setting: default_printer "wifi" (ip, port), "usb"
         * (usbDevice, found by the caller from the setting) or "bt" (mac). A setting of no known
         * type fails with a toast.
         */
        public void send(String default_printer, String ip, String port, String mac, UsbDevice usbDevice, Vector<Byte> data, int copies, int retrytimes, boolean ifdelay, final OnSendListener listener) {
            // The constant comes first, so a null default_printer falls through to the failure
            // branch instead of throwing.
            if ("wifi".equals(default_printer)) {
                sendToWifi(ip, port, data, copies, retrytimes, ifdelay, listener);
            } else if ("usb".equals(default_printer)) {
                sendToUsb(usbDevice, data, copies, retrytimes, ifdelay, listener);
            } else if ("bt".equals(default_printer)) {
                sendToBluetooth(mac, data, copies, retrytimes, ifdelay, listener);
            } else {
                ToastUtils.showToastShort(R.string.printernotset);
                if (listener != null) {
                    // The failure is posted rather than called at once, so the listener always
                    // runs on the main thread, the same as for queued jobs.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSendFinished(false);
                        }
                    });
                }
            }
        }

        /**
         * Network printer at ip:port (9100 when port is empty).
         */
        public void sendToWifi(final String ip, final String port, Vector<Byte> data, int copies, int retrytimes, boolean ifdelay, OnSendListener listener) {
            sendJob(new Connector() {
                @Override
                public void write(byte[] bytes, int copies) throws IOException {
                    if (TextUtils.isEmpty(ip)) {
                        throw new IOException("no ip");
                    }
                    Socket socket = new Socket();
                    try {
                        // A port that is not a number makes parseInt throw; sendJob catches it as
                        // a failed attempt. An empty port uses 9100.
                        socket.connect(new InetSocketAddress(ip, TextUtils.isEmpty(port) ? 9100 : Integer.parseInt(port)), CONNECT_TIMEOUT);
                        OutputStream out = socket.getOutputStream();
                        // All copies go over one connection, back to back, and are flushed once.
                        for (int i = 0; i < copies; i++) {
                            out.write(bytes);
                        }
                        out.flush();
                    } finally {
                        // The socket is closed even when connecting or writing failed, so a retry
                        // always starts from a new socket.
                        socket.close();
                    }
                }
            }, toBytes(data), copies, retrytimes, ifdelay, StringUtils.getString(R.string.printer_wifi), listener);
        }

        /**
         * USB printer: writes to the first bulk OUT endpoint of the device. Without the user's
         * permission for the device it asks for it and fails this job.
         */
        public void sendToUsb(final UsbDevice device, Vector<Byte> data, int copies, int retrytimes, boolean ifdelay, OnSendListener listener) {
            sendJob(new Connector() {
                @Override
                public void write(byte[] bytes, int copies) throws IOException {
                    writeUsb(device, bytes, copies);
                }
            }, toBytes(data), copies, retrytimes, ifdelay, StringUtils.getString(R.string.printer_usb), listener);
        }

        /**
         * Bluetooth printer with this MAC address, through its serial port profile.
         */
        public void sendToBluetooth(final String mac, Vector<Byte> data, int copies, int retrytimes, boolean ifdelay, OnSendListener listener) {
            sendJob(new Connector() {
                @Override
                public void write(byte[] bytes, int copies) throws IOException {
                    writeBluetooth(mac, bytes, copies);
                }
            }, toBytes(data), copies, retrytimes, ifdelay, StringUtils.getString(R.string.printer_bluetooth), listener);
        }

        /**
         * A device on a serial port (the customer display), written through its device file, one
         * attempt and no message: the display is only an aid.
         */
        public void sendToSerial(final String portName, final byte[] data) {
            // Queued on the same worker as the printers, so a display update waits behind any
            // print job already queued.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    FileOutputStream out = null;
                    try {
                        // portName is used as a file path; opening it fails with an IOException if
                        // the device file is missing or not writable.
                        out = new FileOutputStream(portName);
                        out.write(data);
                        out.flush();
                    } catch (IOException e) {
                        Log.e(TAG, "serial " + portName + ": " + e);
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                Log.e(TAG, "serial " + portName + ": " + e);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs the job on the worker thread: up to retrytimes attempts (at least one), a second apart
     * when ifdelay is set (the printer may still be busy with the job before), else at once. When
     * every attempt fails a toast names the printer type.
     */
    private void sendJob(final Connector connector, final byte[] data, final int copies, final int retrytimes, final boolean ifdelay, final String devicename, final OnSendListener listener) {
        // The listener is called exactly once per job, whatever the outcome.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean ifsuccess = false;
                // A retrytimes of 0 or less still gives one attempt; with 3 there are at most 3
                // attempts and at most 2 pauses.
                int attempts = Math.max(1, retrytimes);
                for (int i = 0; i < attempts && !ifsuccess; i++) {
                    try {
                        connector.write(data, Math.max(1, copies));
                        ifsuccess = true;
                    } catch (Exception e) {
                        Log.e(TAG, devicename + " attempt " + (i + 1) + ": " + e);
                        // No pause after the last attempt, so a failure is reported without an
                        // extra second of delay.
                        if (ifdelay && i < attempts - 1) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e1) {
                                // An interrupt ends the retries at once; the job is then reported
                                // as failed.
                                break;
                            }
                        }
                    }
                }
                // Copied into a final local so the posted Runnable can read it.
                final boolean result = ifsuccess;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!result) {
                            // The printfailed text takes the device name as its format argument,
                            // for example the Wi-Fi printer name.
                            ToastUtils.showToastShort(String.format(StringUtils.getString(R.string.printfailed), devicename));
                        }
                        if (listener != null) {
                            listener.onSendFinished(result);
                        }
                    }
                });
            }
        });
    }

    private void writeUsb(UsbDevice device, byte[] data, int copies) throws IOException {
        // A null device, for example when the caller found no USB printer, fails the attempt like
        // any other error.
        if (device == null) {
            throw new IOException("no usb device");
        }
        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
            throw new IOException("no usb service");
        }
        // Permission is checked again on every attempt, so a grant given while retries are still
        // running lets a later attempt go through.
        if (!usbManager.hasPermission(device)) {
            // The request only opens the system dialog; this attempt still fails, because the
            // answer arrives later.
            usbManager.requestPermission(device, PendingIntent.getBroadcast(this, 0, new Intent(ACTION_USB_PERMISSION), 0));
            throw new IOException("no usb permission");
        }
        UsbInterface usbInterface = null;
        UsbEndpoint endpoint = null;
        // The outer loop stops at the first interface that has a bulk OUT endpoint; the inner
        // break leaves only the endpoint loop.
        for (int i = 0; i < device.getInterfaceCount() && endpoint == null; i++) {
            UsbInterface anInterface = device.getInterface(i);
            for (int j = 0; j < anInterface.getEndpointCount(); j++) {
                UsbEndpoint anEndpoint = anInterface.getEndpoint(j);
                if (anEndpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && anEndpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                    usbInterface = anInterface;
                    endpoint = anEndpoint;
                    break;
                }
            }
        }
        if (endpoint == null) {
            throw new IOException("no bulk out endpoint");
        }
        UsbDeviceConnection connection = usbManager.openDevice(device);
        if (connection == null) {
            throw new IOException("cannot open usb device");
        }
        try {
            // Passing true asks the system to detach any kernel driver that holds the interface.
            if (!connection.claimInterface(usbInterface, true)) {
                throw new IOException("cannot claim usb interface");
            }
            // Bulk transfers are sent in pieces of at most 16 KB, the limit of older hosts.
            for (int copy = 0; copy < copies; copy++) {
                int offset = 0;
                while (offset < data.length) {
                    // Example: 40000 bytes go as pieces of 16384, 16384 and 7232; each copy is cut
                    // the same way from offset 0.
                    int length = Math.min(16384, data.length - offset);
                    byte[] piece = new byte[length];
                    System.arraycopy(data, offset, piece, 0, length);
                    // bulkTransfer returns the number of bytes sent, or a negative value on
                    // failure or timeout; a failure ends the attempt with the copies so far
                    // already printed.
                    if (connection.bulkTransfer(endpoint, piece, length, USB_TIMEOUT) < 0) {
                        throw new IOException("usb transfer failed");
                    }
                    offset += length;
                }
            }
            // The interface is released only after a full write; on an exception, closing the
            // connection in finally still frees the device.
            connection.releaseInterface(usbInterface);
        } finally {
            connection.close();
        }
    }

    private void writeBluetooth(String mac, byte[] data, int copies) throws IOException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A missing or switched-off adapter fails the attempt; Bluetooth is never switched on
        // here.
        if (adapter == null || !adapter.isEnabled()) {
            throw new IOException("bluetooth unavailable");
        }
        if (!BluetoothAdapter.checkBluetoothAddress(mac)) {
            throw new IOException("bad bluetooth address " + mac);
        }
        // An ongoing device scan slows down or disturbs a new connection, so it is stopped first.
        adapter.cancelDiscovery();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
        try {
            // Blocks until connected or failed, which is acceptable because this always runs on
            // the worker thread.
            socket.connect();
            OutputStream out = socket.getOutputStream();
            for (int i = 0; i < copies; i++) {
                out.write(data);
            }
            out.flush();
        } finally {
            socket.close();
        }
    }

    /**
     * Runs on the caller's thread before the job is queued, so a null vector or a null element
     * throws to the caller and the listener is never called.
     */
    private static byte[] toBytes(Vector<Byte> data) {
        byte[] bytes = new byte[data.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = data.get(i);
        }
        return bytes;
    }
}
