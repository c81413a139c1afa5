/*
 * Runs under Robolectric as a hand-driven example: the package creates the module on a JsContext
 * whose emitter prints each event, and resuming a built activity lets the module receive scans.
 * Each comma-separated entry of the barcodes system property goes out as a com.scanner.broadcast
 * intent with a data extra. With the property unset, split yields one empty string, so a single
 * broadcast with an empty extra is sent.
 */
package com.callanix.wms.scanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// region 示例：宿主应用加载模块，把 -Dbarcodes 的每个条码作为通用广播发出，打印 js 收到的事件
@RunWith(RobolectricTestRunner.class)
public class ScanExample {
    // js 端：把每个事件交给给定的 emitter
    static class JsContext extends ReactApplicationContext {
        private final DeviceEventManagerModule.RCTDeviceEventEmitter js;

        JsContext(DeviceEventManagerModule.RCTDeviceEventEmitter js) {
            super(RuntimeEnvironment.getApplication());
            this.js = js;
        }

        @Override
        public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
            // Any interface the lambda emitter does not implement fails this cast with
            // ClassCastException.
            return jsInterface.cast(js);
        }
    }

    @Test
    public void run() {
        JsContext context = new JsContext((name, data) -> System.out.println("JavaScript: " + name + " " + data));
        new ScanManagerBridgePackage().createNativeModules(context);
        context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        for (String barcode : System.getProperty("barcodes", "").split(",")) {
            context.sendBroadcast(new Intent("com.scanner.broadcast").putExtra("data", barcode));
            // Idling runs the queued delivery, so each barcode is printed before the next one is
            // sent.
            shadowOf(Looper.getMainLooper()).idle();
        }
        context.onHostPause();
        context.onHostDestroy();
    }
}
// endregion
