/*
 * Relays barcodes from "android.intent.ACTION_DECODE_DATA" broadcasts to the ScanManager callback.
 * It is chosen for the UBX, Urovo, UROVO and codex manufacturers. register() and unregister()
 * attach and detach one shared receiver on the React context. Each intent becomes onSuccess with
 * the "barcode_string" extra, or onError when that extra is missing.
 */
package com.callanix.wms.scanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.facebook.react.bridge.ReactApplicationContext;

// region ubx
class UbxScanner implements ScanEntity {
    private final ReactApplicationContext reactContext;
    private final ScanManager scanManager;

    public UbxScanner(ReactApplicationContext reactContext, ScanManager scanManager) {
        this.reactContext = reactContext;
        this.scanManager = scanManager;
    }

    @Override
    public void register() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.ACTION_DECODE_DATA");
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
            // Only a missing extra counts as failure. The string is forwarded as received, with no
            // trimming.
            String value = intent.getStringExtra("barcode_string");
            if (value != null) {
                scanManager.onSuccess(value);
            } else {
                scanManager.onError("扫描失败");
            }
        }
    };
}
// endregion
