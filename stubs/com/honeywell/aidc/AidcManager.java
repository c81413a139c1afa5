// Stand-in for the device's Honeywell AIDC SDK, which ships on Honeywell handhelds and no registry serves.
// Here the manager is made at once; there is no scanner service to connect to.
package com.honeywell.aidc;

import android.content.Context;

public class AidcManager {
    public interface CreatedCallback {
        void onCreated(AidcManager manager);
    }

    public static void create(Context context, CreatedCallback callback) {
        callback.onCreated(new AidcManager());
    }

    public BarcodeReader createBarcodeReader() {
        return new BarcodeReader();
    }

    public void close() {
    }
}
