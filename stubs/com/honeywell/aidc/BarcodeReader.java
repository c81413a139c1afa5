// Stand-in for the device's Honeywell AIDC SDK, which ships on Honeywell handhelds and no registry serves.
// Beside the SDK's members it has a few that play the device: the trigger, a read and a failed read.
package com.honeywell.aidc;

import java.util.ArrayList;
import java.util.List;

public class BarcodeReader {
    public interface BarcodeListener {
        void onBarcodeEvent(BarcodeReadEvent event);

        void onFailureEvent(BarcodeFailureEvent event);
    }

    public interface TriggerListener {
        void onTriggerEvent(TriggerStateChangeEvent event);
    }

    private static BarcodeReader latest;
    private final List<BarcodeListener> barcodeListeners = new ArrayList<>();
    private final List<TriggerListener> triggerListeners = new ArrayList<>();
    private boolean claimed, closed, aiming, lit, decoding;

    BarcodeReader() {
        latest = this;
    }

    /**
     * Both overloads ignore their arguments and never throw in this stub, whereas the SDK applies
     * the named setting and throws UnsupportedPropertyException for one it does not support.
     */
    public void setProperty(String name, String value) throws UnsupportedPropertyException {
    }

    public void setProperty(String name, boolean value) throws UnsupportedPropertyException {
    }

    public void addBarcodeListener(BarcodeListener listener) {
        barcodeListeners.add(listener);
    }

    public void removeBarcodeListener(BarcodeListener listener) {
        barcodeListeners.remove(listener);
    }

    public void addTriggerListener(TriggerListener listener) {
        triggerListeners.add(listener);
    }

    public void removeTriggerListener(TriggerListener listener) {
        triggerListeners.remove(listener);
    }

    public void claim() throws ScannerUnavailableException {
        if (closed) {
            throw new ScannerUnavailableException();
        }
        claimed = true;
    }

    public void release() {
        claimed = false;
    }

    public void close() {
        release();
        closed = true;
    }

    /**
     * After the claim check, aim, light and decode only record a flag in this stub, while the SDK
     * switches the reader's aimer, illumination and decoder.
     */
    public void aim(boolean on) throws ScannerNotClaimedException, ScannerUnavailableException {
        checkClaimed();
        aiming = on;
    }

    public void light(boolean on) throws ScannerNotClaimedException, ScannerUnavailableException {
        checkClaimed();
        lit = on;
    }

    public void decode(boolean on) throws ScannerNotClaimedException, ScannerUnavailableException {
        checkClaimed();
        decoding = on;
    }

    private void checkClaimed() throws ScannerNotClaimedException {
        if (!claimed) {
            throw new ScannerNotClaimedException();
        }
    }

    // region the device's side
    public static BarcodeReader latest() {
        return latest;
    }

    public void trigger(boolean pressed) {
        for (TriggerListener listener : new ArrayList<>(triggerListeners)) {
            listener.onTriggerEvent(new TriggerStateChangeEvent(pressed));
        }
    }

    public void read(String barcodeData) {
        for (BarcodeListener listener : new ArrayList<>(barcodeListeners)) {
            listener.onBarcodeEvent(new BarcodeReadEvent(barcodeData));
        }
    }

    public void failRead() {
        for (BarcodeListener listener : new ArrayList<>(barcodeListeners)) {
            listener.onFailureEvent(new BarcodeFailureEvent());
        }
    }

    public boolean isAiming() {
        return aiming;
    }

    public boolean isLit() {
        return lit;
    }

    public boolean isDecoding() {
        return decoding;
    }

    public boolean isClosed() {
        return closed;
    }
    // endregion
}
