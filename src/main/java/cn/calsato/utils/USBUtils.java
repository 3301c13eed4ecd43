/*
 * Finds the attached UsbDevice for a configured printer. Four overloads, one per printer bean
 * type, scan UsbManager's device list for a device whose vendor id and product id both match. On a
 * match they store that device's name as vid_pid in the printer's saved settings and return the
 * device. With no match they fall back to looking up the vid_pid saved earlier. The String
 * overload does only that name lookup.
 */
package cn.calsato.utils;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.text.TextUtils;

import cn.calsato.App;
import cn.calsato.bean.PRINTER_KITCHENBean;
import cn.calsato.bean.PRINTER_LBLBean;
import cn.calsato.bean.PRINTER_RCPBean;
import cn.calsato.bean.PRINTER_TAGBean;
import cn.calsato.db.SETTINGSDBUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class USBUtils {

    /**
     * 按厂商ID和产品ID查找USB设备，找不到时按保存的设备名称获取
     */
    public static UsbDevice getUsbDeviceFromName(Context context, PRINTER_RCPBean.PrinterBean printerBean) {
        // The device list is fetched on every call, so it reflects the devices attached at that
        // moment.
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // The map is keyed by the system's USB device name, the same kind of value that vid_pid
        // stores.
        HashMap<String, UsbDevice> usbDeviceList = usbManager.getDeviceList();
        //匹配到设备后保存其设备名称
        Set<Map.Entry<String, UsbDevice>> usbDeviceEntries = usbDeviceList.entrySet();
        // HashMap iteration order is unspecified, so if two identical printers are attached either
        // may be chosen; the first match wins.
        for (Map.Entry<String, UsbDevice> usbDeviceEntry : usbDeviceEntries) {
            // An empty vendor or product id counts as 0; a non-numeric one makes Integer.parseInt
            // throw NumberFormatException out of this method.
            if (usbDeviceEntry.getValue().getVendorId() == (TextUtils.isEmpty(printerBean.getVendorId()) ? 0 : Integer.parseInt(printerBean.getVendorId())) && usbDeviceEntry.getValue().getProductId() == (TextUtils.isEmpty(printerBean.getProductId()) ? 0 : Integer.parseInt(printerBean.getProductId()))) {
                if (App.getInstance().getPrinter_rcp()!=null){
                    // It is the app-wide RCP config, not printerBean, that is turned into JSON and
                    // back, given the found device name and saved through SETTINGSDBUtils. If
                    // there is no such config, nothing is saved but the device is still returned.
                    String json = GsonUtils.toJsonString(App.getInstance().getPrinter_rcp());
                    PRINTER_RCPBean printer_rcpBean = (PRINTER_RCPBean) GsonUtils.fromJsonString(json,PRINTER_RCPBean.class);
                    printer_rcpBean.getPrinter().setVid_pid(usbDeviceEntry.getKey());
                    SETTINGSDBUtils.getInstance().savePrinter_RCP(printer_rcpBean);
                }
                    // Returns the matched entry's device; printerBean itself is not modified.
                    return usbDeviceList.get(usbDeviceEntry.getKey());
            }
        }
        // With no id match, this falls back to the saved device name and gives null when that name
        // is absent or not attached.
        return usbDeviceList.get(printerBean.getVid_pid());
    }

    /**
     * 按厂商ID和产品ID查找USB设备，找不到时按保存的设备名称获取
     */
    public static UsbDevice getUsbDeviceFromName(Context context, PRINTER_KITCHENBean.PrinterBean printerBean) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> usbDeviceList = usbManager.getDeviceList();
        //匹配到设备后保存其设备名称
        Set<Map.Entry<String, UsbDevice>> usbDeviceEntries = usbDeviceList.entrySet();
        for (Map.Entry<String, UsbDevice> usbDeviceEntry : usbDeviceEntries) {
            if (usbDeviceEntry.getValue().getVendorId() == (TextUtils.isEmpty(printerBean.getVendorId()) ? 0 : Integer.parseInt(printerBean.getVendorId())) && usbDeviceEntry.getValue().getProductId() == (TextUtils.isEmpty(printerBean.getProductId()) ? 0 : Integer.parseInt(printerBean.getProductId()))) {
                // Here it is the KITCHEN config from App that is rewritten and saved, through
                // savePrinter_KITCHEN.
                if (App.getInstance().getPrinter_kitchenBean()!=null){
                    String json = GsonUtils.toJsonString(App.getInstance().getPrinter_kitchenBean());
                    PRINTER_KITCHENBean printer_kitchenBean = (PRINTER_KITCHENBean) GsonUtils.fromJsonString(json,PRINTER_KITCHENBean.class);
                    printer_kitchenBean.getPrinter().setVid_pid(usbDeviceEntry.getKey());
                    SETTINGSDBUtils.getInstance().savePrinter_KITCHEN(printer_kitchenBean);
                }
                return usbDeviceList.get(usbDeviceEntry.getKey());
            }
        }
        return usbDeviceList.get(printerBean.getVid_pid());
    }

    /**
     * 按厂商ID和产品ID查找USB设备，找不到时按保存的设备名称获取
     */
    public static UsbDevice getUsbDeviceFromName(Context context, PRINTER_TAGBean.PrinterBean printerBean) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> usbDeviceList = usbManager.getDeviceList();
        //匹配到设备后保存其设备名称
        Set<Map.Entry<String, UsbDevice>> usbDeviceEntries = usbDeviceList.entrySet();
        for (Map.Entry<String, UsbDevice> usbDeviceEntry : usbDeviceEntries) {
            if (usbDeviceEntry.getValue().getVendorId() == (TextUtils.isEmpty(printerBean.getVendorId()) ? 0 : Integer.parseInt(printerBean.getVendorId())) && usbDeviceEntry.getValue().getProductId() == (TextUtils.isEmpty(printerBean.getProductId()) ? 0 : Integer.parseInt(printerBean.getProductId()))) {
                // Here it is the TAG config that is rewritten and saved, through savePrinter_TAG.
                if (App.getInstance().getPrinter_tagBean()!=null){
                    String json = GsonUtils.toJsonString(App.getInstance().getPrinter_tagBean());
                    PRINTER_TAGBean printer_tagBean = (PRINTER_TAGBean) GsonUtils.fromJsonString(json,PRINTER_TAGBean.class);
                    printer_tagBean.getPrinter().setVid_pid(usbDeviceEntry.getKey());
                    SETTINGSDBUtils.getInstance().savePrinter_TAG(printer_tagBean);
                }
                return usbDeviceList.get(usbDeviceEntry.getKey());
            }
        }
        return usbDeviceList.get(printerBean.getVid_pid());
    }

    /**
     * 按厂商ID和产品ID查找USB设备，找不到时按保存的设备名称获取
     */
    public static UsbDevice getUsbDeviceFromName(Context context, PRINTER_LBLBean.PrinterBean printerBean) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> usbDeviceList = usbManager.getDeviceList();
        //匹配到设备后保存其设备名称
        Set<Map.Entry<String, UsbDevice>> usbDeviceEntries = usbDeviceList.entrySet();
        for (Map.Entry<String, UsbDevice> usbDeviceEntry : usbDeviceEntries) {
            if (usbDeviceEntry.getValue().getVendorId() == (TextUtils.isEmpty(printerBean.getVendorId()) ? 0 : Integer.parseInt(printerBean.getVendorId())) && usbDeviceEntry.getValue().getProductId() == (TextUtils.isEmpty(printerBean.getProductId()) ? 0 : Integer.parseInt(printerBean.getProductId()))) {
                // Here it is the LBL config that is rewritten and saved, through savePrinter_LBL.
                if (App.getInstance().getPrinter_lblBean()!=null){
                    String json = GsonUtils.toJsonString(App.getInstance().getPrinter_lblBean());
                    PRINTER_LBLBean printer_lblBean = (PRINTER_LBLBean) GsonUtils.fromJsonString(json,PRINTER_LBLBean.class);
                    printer_lblBean.getPrinter().setVid_pid(usbDeviceEntry.getKey());
                    SETTINGSDBUtils.getInstance().savePrinter_LBL(printer_lblBean);
                }
                return usbDeviceList.get(usbDeviceEntry.getKey());
            }
        }
        return usbDeviceList.get(printerBean.getVid_pid());
    }
    /**
     * 通过设备名称获得USB设备
     */
    public static UsbDevice getUsbDeviceFromName(Context context, String Vid_Pid) {
        // Name-only lookup, with no id matching and nothing saved; it returns null when no
        // attached device has that name.
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> usbDeviceList = usbManager.getDeviceList();
        return usbDeviceList.get(Vid_Pid);
    }
}
