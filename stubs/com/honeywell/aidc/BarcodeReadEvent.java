// Stand-in for the device's Honeywell AIDC SDK, which ships on Honeywell handhelds and no registry serves.
package com.honeywell.aidc;

/**
 * Carries only the barcode data, unlike the SDK event, which also gives code id and timestamp.
 */
public class BarcodeReadEvent {
    private final String barcodeData;

    BarcodeReadEvent(String barcodeData) {
        this.barcodeData = barcodeData;
    }

    public String getBarcodeData() {
        return barcodeData;
    }
}
