/*
 * Relays barcodes from "com.android.server.scannerservice.broadcast" intents to the ScanManager
 * callback. It is chosen for the SEUIC and AUTOID manufacturers. register() and unregister()
 * attach and detach one shared receiver. Each intent becomes onSuccess with the "scannerdata"
 * extra after newlines are stripped, or onError when that extra is missing.
 */
package com.callanix.wms.scanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.facebook.react.bridge.ReactApplicationContext;

// region seuic
class SeuicScanner implements ScanEntity {
    private final ReactApplicationContext reactContext;
    private final ScanManager scanManager;

    public SeuicScanner(ReactApplicationContext reactContext, ScanManager scanManager) {
        this.reactContext = reactContext;
        this.scanManager = scanManager;
    }

    @Override
    public void register() {
        IntentFilter intentFilter = new IntentFilter("com.android.server.scannerservice.broadcast");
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
            String value = intent.getStringExtra("scannerdata");
            if (value != null) {
                // Every line feed is removed, not just a trailing one. For example, "123\n"
                // becomes "123", and "12\n34" becomes "1234".
                value = value.replace("\n", "");
                scanManager.onSuccess(value);
            } else {
                scanManager.onError("扫描失败");
            }
        }
    };
}
// endregion
