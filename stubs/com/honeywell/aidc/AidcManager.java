// Stand-in for the device's Honeywell AIDC SDK, which ships on Honeywell handhelds and no registry serves.
// As on the device, the manager comes later on the main thread, once the scanner service is reached.
package com.honeywell.aidc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AidcManager {
    public interface CreatedCallback {
        void onCreated(AidcManager manager);
    }

    public static void create(Context context, CreatedCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCreated(new AidcManager()));
    }

    public BarcodeReader createBarcodeReader() {
        return new BarcodeReader();
    }

    /**
     * Empty in this stub, unlike the SDK, whose close releases the scanner service connection.
     */
    public void close() {
    }
}
