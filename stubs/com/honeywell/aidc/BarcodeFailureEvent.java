// Stand-in for the device's Honeywell AIDC SDK, which ships on Honeywell handhelds and no registry serves.
package com.honeywell.aidc;

public class BarcodeFailureEvent {
}
