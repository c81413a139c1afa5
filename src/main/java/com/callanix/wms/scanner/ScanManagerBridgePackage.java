/*
 * Registers the scanner bridge with React Native. Each call to createNativeModules builds a new
 * ScanManagerBridge, which picks its scanner and subscribes to host lifecycle events in its
 * constructor. No view managers are exported.
 */
package com.callanix.wms.scanner;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

// region 导出模块声明
public class ScanManagerBridgePackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.asList(new ScanManagerBridge(reactContext));
    }

    @SuppressWarnings("rawtypes")
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
// endregion
