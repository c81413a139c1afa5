/*
 * Relays barcodes from "nlscan.action.SCANNER_RESULT" broadcasts to the ScanManager callback. The
 * constructor first sends two broadcasts to the scanner service: a trigger action and a scan
 * configuration action. This happens once, when ScanManagerBridge builds the scanner, not on each
 * register(). Results are judged by their state extra rather than by whether a barcode is present.
 */
package com.callanix.wms.scanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.facebook.react.bridge.ReactApplicationContext;

// region newland
class NewlandScanner implements ScanEntity {
    private final ReactApplicationContext reactContext;
    private final ScanManager scanManager;

    public NewlandScanner(ReactApplicationContext reactContext, ScanManager scanManager) {
        this.reactContext = reactContext;
        this.scanManager = scanManager;
        // Both broadcasts go out before any receiver is registered, so a result they produce at
        // once is not delivered.
        Intent scanIntent = new Intent("nlscan.action.SCANNER_TRIG");
        this.reactContext.sendBroadcast(scanIntent);
        Intent configScanIntent = new Intent("ACTION_BAR_SCANCFG");
        // The mode is sent as an int extra, exactly as written here.
        configScanIntent.putExtra("EXTRA_SCAN_MODE", 3);
        this.reactContext.sendBroadcast(configScanIntent);
    }

    @Override
    public void register() {
        IntentFilter intentFilter = new IntentFilter("nlscan.action.SCANNER_RESULT");
        this.reactContext.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void unregister() {
        this.reactContext.unregisterReceiver(this.mReceiver);
    }

    @Override
    public void release() {
        this.mReceiver.clearAbortBroadcast();
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String scanResult1 = intent.getStringExtra("SCAN_BARCODE1");
            String status = intent.getStringExtra("SCAN_STATE");
            // Success depends only on SCAN_STATE being exactly "ok". Any other or missing state
            // gives onError even when SCAN_BARCODE1 is set, and "ok" with no barcode forwards
            // null.
            if ("ok".equals(status)) {
                scanManager.onSuccess(scanResult1);
            } else {
                scanManager.onError("扫描失败");
            }
        }
    };
}
// endregion
