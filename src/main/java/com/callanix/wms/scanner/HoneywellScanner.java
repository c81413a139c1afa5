/*
 * Drives the scanner through the Honeywell AIDC SDK instead of broadcasts. The constructor asks
 * AidcManager to create a manager asynchronously. When that finishes, the callback configures the
 * reader, subscribes this object to barcode and trigger events, and replays a register() that
 * arrived earlier. register() and unregister() claim and release the reader and record the wanted
 * state in registered. release() detaches the listeners and closes the reader and the manager.
 * Decoded data and failures go to the bridge's onSuccess and onError.
 */
package com.callanix.wms.scanner;

import com.facebook.react.bridge.ReactApplicationContext;
import com.honeywell.aidc.AidcManager;
import com.honeywell.aidc.BarcodeFailureEvent;
import com.honeywell.aidc.BarcodeReadEvent;
import com.honeywell.aidc.BarcodeReader;
import com.honeywell.aidc.ScannerNotClaimedException;
import com.honeywell.aidc.ScannerUnavailableException;
import com.honeywell.aidc.TriggerStateChangeEvent;
import com.honeywell.aidc.UnsupportedPropertyException;

// region honeywell
class HoneywellScanner implements ScanEntity, BarcodeReader.BarcodeListener, BarcodeReader.TriggerListener {
    /**
     * Static, so every instance shares one reader. It stays null until onCreated runs, or for good
     * if createBarcodeReader returns null, which is why each method checks it first.
     */
    private static BarcodeReader barcodeReader;
    /**
     * Null until the creation callback runs. release() checks it, so destroying before creation
     * finishes closes nothing.
     */
    private AidcManager manager;
    // 扫描头创建前宿主可能已恢复，创建后按此补上 claim
    private boolean registered;
    private final ScanManagerBridge scanManager;

    HoneywellScanner(ReactApplicationContext context, final ScanManagerBridge scanManager) {
        this.scanManager = scanManager;
        // Creation is asynchronous, so the constructor returns before any reader exists. A
        // register() that arrives in that window only sets the flag.
        AidcManager.create(context, new AidcManager.CreatedCallback() {
            @Override
            public void onCreated(AidcManager createdManager) {
                manager = createdManager;
                barcodeReader = manager.createBarcodeReader();
                if (barcodeReader != null) {
                    try {
                        // Trigger presses are then handled by onTriggerEvent, which switches aim,
                        // light and decode itself. If any property is unsupported, the setProperty
                        // calls after it are skipped, but the listeners below are still attached.
                        barcodeReader.setProperty("TRIG_CONTROL_MODE", "clientControl");
                        barcodeReader.setProperty("DEC_EAN13_ENABLED", true);
                        barcodeReader.setProperty("DEC_EAN8_ENABLED", true);
                        barcodeReader.setProperty("DEC_UPCA_ENABLE", true);
                        barcodeReader.setProperty("DEC_UPCE0_ENABLED", true);
                        barcodeReader.setProperty("DEC_UPCE_CHECK_DIGIT_TRANSMIT", true);
                        barcodeReader.setProperty("DEC_EAN13_CHECK_DIGIT_TRANSMIT", true);
                        barcodeReader.setProperty("DEC_UPCA_CHECK_DIGIT_TRANSMIT", true);
                        barcodeReader.setProperty("DEC_EAN8_CHECK_DIGIT_TRANSMIT", true);
                        barcodeReader.setProperty("DEC_I25_ENABLED", true);
                    } catch (UnsupportedPropertyException e) {
                    }
                    barcodeReader.addBarcodeListener(HoneywellScanner.this);
                    barcodeReader.addTriggerListener(HoneywellScanner.this);
                    // Replays the claim when the host resumed before the reader existed. Without
                    // it, scanning would stay off until the next resume.
                    if (registered) {
                        register();
                    }
                }
                System.out.println("扫描头已开启");
            }
        });
    }

    @Override
    public void register() {
        // The flag is set even while the reader is still null, so the creation callback can claim
        // it later.
        registered = true;
        if (barcodeReader != null) {
            try {
                barcodeReader.claim();
            } catch (ScannerUnavailableException e) {
                System.out.println("无法获取扫描头");
                // A failed claim is reported to JS as an error, while registered stays true.
                scanManager.onError("无法获取扫描头");
            }
        }
    }

    @Override
    public void unregister() {
        // Cleared first, so a creation callback that completes after a pause does not claim the
        // reader.
        registered = false;
        if (barcodeReader != null) {
            barcodeReader.release();
        }
    }

    @Override
    public void release() {
        if (barcodeReader != null) {
            barcodeReader.removeBarcodeListener(this);
            barcodeReader.removeTriggerListener(this);
            barcodeReader.close();
        }
        if (manager != null) {
            manager.close();
        }
    }

    @Override
    public void onBarcodeEvent(BarcodeReadEvent barcodeReadEvent) {
        // Forwards the decoded string unchanged. A null event is ignored.
        if (barcodeReadEvent != null) {
            scanManager.onSuccess(barcodeReadEvent.getBarcodeData());
        }
    }

    @Override
    public void onFailureEvent(BarcodeFailureEvent barcodeFailureEvent) {
        if (barcodeFailureEvent != null) {
            scanManager.onError("扫描失败");
        }
    }

    @Override
    public void onTriggerEvent(TriggerStateChangeEvent triggerStateChangeEvent) {
        try {
            // Pressing the trigger turns aim, illumination and decoding on, and letting go turns
            // them off. These calls throw when the reader is not claimed; those exceptions are
            // dropped, so pressing the trigger while paused has no effect.
            if (triggerStateChangeEvent.getState()) {
                barcodeReader.aim(true);
                barcodeReader.light(true);
                barcodeReader.decode(true);
            } else {
                barcodeReader.aim(false);
                barcodeReader.light(false);
                barcodeReader.decode(false);
            }
        } catch (ScannerNotClaimedException | ScannerUnavailableException ignored) {
        }
    }
}
// endregion
