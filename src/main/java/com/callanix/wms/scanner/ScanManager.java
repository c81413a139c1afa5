/*
 * Callback scanners use to report a decoded barcode or a failure message.
 */
package com.callanix.wms.scanner;

// region 扫描结果回调接口
interface ScanManager {
    void onSuccess(String data);

    void onError(String msg);
}
// endregion
