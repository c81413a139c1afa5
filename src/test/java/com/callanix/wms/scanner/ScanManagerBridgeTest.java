/*
 * Tests the scan module the way the React Native host uses it: load() builds a JsContext that
 * records each emitted event as "name data" in the shared events list, creates the module through
 * its package, resumes the host and idles the main looper. scan() and send() clear that same list,
 * broadcast an intent from the activity, idle again and return the list, so each result must be
 * checked before the next call. Device tests set ShadowBuild values before load(), so those values
 * are in place when the module is created and resumed. The Honeywell tests reach the stub reader
 * through BarcodeReader.latest().
 */
package com.callanix.wms.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.honeywell.aidc.BarcodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanManagerBridgeTest {
    static final String CODE = "6901234567892";
    /**
     * One list for the whole test, and send() returns this object itself, so a list kept from an
     * earlier call changes with the next send.
     */
    final List<String> events = new ArrayList<>();
    /**
     * The module is resumed with this activity, and the first test checks that getActivity()
     * returns this same instance.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ScanExample.JsContext context;

    // 如宿主应用一样加载模块并恢复宿主，之后才连上扫描服务
    ScanManagerBridge load() {
        context = new ScanExample.JsContext((name, data) -> events.add(name + " " + data));
        List<NativeModule> modules = new ScanManagerBridgePackage().createNativeModules(context);
        // The cast below takes index 0, so exactly one module is required.
        assertEquals(1, modules.size());
        context.onHostResume(activity);
        // In the Honeywell case the stub AidcManager.create posts its callback to the main looper,
        // so the reader exists only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        return (ScanManagerBridge) modules.get(0);
    }

    // 设备发出扫描广播，返回 js 收到的事件
    List<String> scan(String action, String extra, String value) {
        Intent intent = new Intent(action);
        // A null value sends the intent with no extra at all, which is how the no-data failure is
        // built; the extra name is then unused.
        return send(value == null ? intent : intent.putExtra(extra, value));
    }

    List<String> send(Intent intent) {
        events.clear();
        activity.sendBroadcast(intent);
        // The broadcast is only queued on the main looper, and idling delivers it before the
        // events are returned.
        shadowOf(Looper.getMainLooper()).idle();
        return events;
    }

    // 成功时把条码交给 js，没有数据时报扫描失败
    void assertScans(String action, String extra) {
        assertEquals(Arrays.asList("onScanSuccess " + CODE), scan(action, extra, CODE));
        assertEquals(Arrays.asList("onScanError 扫描失败"), scan(action, extra, null));
    }

    @Test
    public void packageLoadsScanManagerAndGenericScansReachJavaScript() {
        ScanManagerBridge module = load();
        assertEquals("ScanManager", module.getName());
        // A fresh package instance is enough here, because createViewManagers is expected to
        // return an empty list.
        assertTrue(new ScanManagerBridgePackage().createViewManagers(context).isEmpty());
        assertSame(activity, module.getActivity());
        assertScans("com.scanner.broadcast", "data");
    }

    @Test
    public void hostPauseStopsScansAndResumeRestartsThem() {
        load();
        context.onHostPause();
        // While the host is paused, the same scan must give an empty list, meaning no event
        // reaches js.
        assertEquals(Arrays.asList(), scan("com.scanner.broadcast", "data", CODE));
        context.onHostResume(activity);
        assertEquals(Arrays.asList("onScanSuccess " + CODE), scan("com.scanner.broadcast", "data", CODE));
    }

    @Test
    public void javaScriptUnregisterStopsScansAndRegisterRestartsThem() {
        ScanManagerBridge module = load();
        module.unregister();
        assertEquals(Arrays.asList(), scan("com.scanner.broadcast", "data", CODE));
        module.register();
        assertEquals(Arrays.asList("onScanSuccess " + CODE), scan("com.scanner.broadcast", "data", CODE));
    }

    @Test
    public void javaScriptReleaseAndHostDestroyCloseTheHoneywellReader() {
        // The second load() makes a new stub reader, which replaces latest. So the second check
        // looks at the reader closed by onHostDestroy, not at the one released earlier.
        ShadowBuild.setManufacturer("Honeywell");
        load().release();
        assertReaderReleased();
        load();
        context.onHostDestroy();
        assertReaderReleased();
    }

    void assertReaderReleased() {
        events.clear();
        BarcodeReader reader = BarcodeReader.latest();
        // A read after release must produce no event. isClosed() then checks that close() ran,
        // since release() alone only drops the claim in the stub.
        reader.read(CODE);
        assertEquals(Arrays.asList(), events);
        assertTrue(reader.isClosed());
    }

    // region 按厂商、型号、品牌选出的扫描头把扫描交给 js
    @Test
    public void hikvisionByModel() {
        ShadowBuild.setDevice("DS-MDT801/YH");
        load();
        assertScans("android.intent.ACTION_LEMON_OUTPUT", "lemonbarcode");
    }

    @Test
    public void idataByBrand() {
        ShadowBuild.setBrand("idata");
        load();
        assertScans("android.intent.action.SCANRESULT", "value");
    }

    @Test
    public void urovo() {
        ShadowBuild.setManufacturer("Urovo");
        load();
        assertScans("android.intent.ACTION_DECODE_DATA", "barcode_string");
    }

    @Test
    public void newlandTriggersAtStartAndChecksScanState() {
        ShadowBuild.setManufacturer("zltd");
        load();
        // These are the intents the app itself sent during load(): the trigger must come first and
        // the scan config second.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("nlscan.action.SCANNER_TRIG", sent.get(0).getAction());
        assertEquals("ACTION_BAR_SCANCFG", sent.get(1).getAction());
        // getIntExtra falls back to 0, so a config intent without the mode extra fails this check.
        assertEquals(3, sent.get(1).getIntExtra("EXTRA_SCAN_MODE", 0));
        // Success needs SCAN_STATE "ok" and the code in SCAN_BARCODE1. scan() can set only one
        // extra, so the intent is built here.
        assertEquals(Arrays.asList("onScanSuccess " + CODE), send(new Intent("nlscan.action.SCANNER_RESULT")
                .putExtra("SCAN_STATE", "ok").putExtra("SCAN_BARCODE1", CODE)));
        assertEquals(Arrays.asList("onScanError 扫描失败"),
                scan("nlscan.action.SCANNER_RESULT", "SCAN_STATE", "fail"));
    }

    @Test
    public void seuicWithoutLineBreak() {
        ShadowBuild.setManufacturer("AUTOID");
        load();
        // The value "6901234567892\n" must reach js as "6901234567892", with the line break
        // removed.
        assertEquals(Arrays.asList("onScanSuccess " + CODE),
                scan("com.android.server.scannerservice.broadcast", "scannerdata", CODE + "\n"));
        assertEquals(Arrays.asList("onScanError 扫描失败"),
                scan("com.android.server.scannerservice.broadcast", "scannerdata", null));
    }

    @Test
    public void sunmi() {
        ShadowBuild.setManufacturer("SUNMI");
        load();
        assertScans("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED", "data");
    }

    @Test
    public void honeywellTriggerReadAndFailedRead() {
        ShadowBuild.setManufacturer("Honeywell");
        load();
        // Clearing here means only the reads below are counted.
        events.clear();
        BarcodeReader reader = BarcodeReader.latest();
        reader.trigger(true);
        // The stub's aim, light and decode throw unless the reader is claimed, so all three being
        // true also proves the module claimed it.
        assertTrue(reader.isAiming() && reader.isLit() && reader.isDecoding());
        reader.trigger(false);
        assertFalse(reader.isAiming() || reader.isLit() || reader.isDecoding());
        reader.read(CODE);
        reader.failRead();
        assertEquals(Arrays.asList("onScanSuccess " + CODE, "onScanError 扫描失败"), events);
    }
    // endregion
}
