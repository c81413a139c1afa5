/*
 * React Native module "ScanManager" that picks one ScanEntity from the device build info when it
 * is constructed, then forwards host lifecycle events and JS calls to it. Host resume registers
 * the scanner, pause unregisters it and destroy releases it. JS can also call register, unregister
 * and release directly. Scanners report back through onSuccess and onError, which emit
 * "onScanSuccess" and "onScanError" device events carrying the barcode or the message.
 */
package com.callanix.wms.scanner;

import android.app.Activity;
import android.os.Build;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;

// region 暴露给 js 的桥接类
class ScanManagerBridge extends ReactContextBaseJavaModule implements LifecycleEventListener, ScanManager {
    // region 构造器
    private ScanEntity scanEntity = null;

    public ScanManagerBridge(ReactApplicationContext reactContext) {
        super(reactContext);
        // 注册生命周期事件监听
        reactContext.addLifecycleEventListener(this);
        if (scanEntity == null) {
            // 根据厂商选择扫描头
            switch (Build.MANUFACTURER) {
                // 霍尼韦尔
                case "Honeywell":
                    // Build.MANUFACTURER is compared exactly, so only "Honeywell" reaches this
                    // case. Any other casing falls through to getEntity.
                    scanEntity = new HoneywellScanner(reactContext, this);
                    break;
                // 优博讯
                case "UBX":
                // String switch cases are case-sensitive, so each spelling is listed on its own.
                // For example, "Urovo" and "UROVO" both map to UbxScanner, but "urovo" goes to the
                // default branch.
                case "Urovo":
                case "codex":
                case "UROVO":
                    scanEntity = new UbxScanner(reactContext, this);
                    break;
                // 新大陆
                case "Newland":
                case "NEWLAND":
                case "zltd":
                    scanEntity = new NewlandScanner(reactContext, this);
                    break;
                // iData
                case "iData":
                case "IDATA":
                case "idata":
                    scanEntity = new IdataScanner(reactContext, this);
                    break;
                // SEUIC
                case "SEUIC":
                case "AUTOID":
                    scanEntity = new SeuicScanner(reactContext, this);
                    break;
                // 商米
                case "SUNMI":
                    scanEntity = new SunmiScanner(reactContext, this);
                    break;
                default:
                    // 厂商未识别时按设备型号和品牌匹配
                    scanEntity = getEntity(reactContext);
                    break;
            }
        }
    }

    /**
     * Fallback used when the manufacturer is not recognized. An exact Build.DEVICE match picks
     * Hikvision; otherwise an iData Build.BRAND picks IdataScanner; otherwise CommonScanner is
     * used, so the result is never null. For example, manufacturer "Foo" with brand "idata" yields
     * IdataScanner.
     */
    public ScanEntity getEntity(ReactApplicationContext reactContext) {
        ScanEntity entity;
        switch (Build.DEVICE) {
            case "DS-MDT301":
            case "DS-MDT801/YH":
                entity = new HikvisionScanner(reactContext, this);
                break;
            default:
                switch (Build.BRAND) {
                    // iData
                    case "iData":
                    case "idata":
                        entity = new IdataScanner(reactContext, this);
                        break;
                    // 其他设备使用通用广播
                    default:
                        entity = new CommonScanner(reactContext, this);
                        break;
                }
                break;
        }
        return entity;
    }
    // endregion

    // region 内置方法
    public Activity getActivity() {
        return getCurrentActivity();
    }
    // endregion

    // region 对外开放方法
    @ReactMethod
    public void register() {
        if (this.scanEntity != null) {
            // These JS-callable methods act on the same entity as the lifecycle callbacks below,
            // so JS calls and host events together decide whether the scanner is registered.
            this.scanEntity.register();
        }
    }

    @ReactMethod
    public void unregister() {
        if (this.scanEntity != null) {
            this.scanEntity.unregister();
        }
    }

    @ReactMethod
    public void release() {
        if (this.scanEntity != null) {
            // After release the entity is not rebuilt, because selection happens only in the
            // constructor.
            this.scanEntity.release();
        }
    }
    // endregion

    // region 暴露 onSuccess onError
    @Override
    public void onSuccess(String data) {
        // Emits through the JS device event emitter. JS subscribes by the event name
        // "onScanSuccess", and the payload is the barcode string exactly as the scanner delivered
        // it.
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("onScanSuccess", data);
    }

    @Override
    public void onError(String msg) {
        // Failures arrive as "onScanError" carrying the message passed in, for example the fixed
        // failure text the broadcast scanners send.
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("onScanError", msg);
    }
    // endregion

    // region LifecycleEventListener
    @Override
    public void onHostResume() {
        if (this.scanEntity != null) {
            // Registering on resume and unregistering on pause limits scan delivery to the time
            // the app is in the foreground.
            this.scanEntity.register();
        }
    }


    @Override
    public void onHostPause() {
        if (this.scanEntity != null) {
            this.scanEntity.unregister();
        }
    }

    @Override
    public void onHostDestroy() {
        if (this.scanEntity != null) {
            // Host destruction releases the scanner's resources. Nothing here re-creates it.
            this.scanEntity.release();
        }
    }

    @Override
    public String getName() {
        // JS looks the module up under this name.
        return "ScanManager";
    }
    // endregion
}
// endregion
