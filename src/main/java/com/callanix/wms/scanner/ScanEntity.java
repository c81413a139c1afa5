/*
 * Lifecycle every scanner follows: register on resume, unregister on pause, release on destroy.
 */
package com.callanix.wms.scanner;

// region 基础扫描头接口
interface ScanEntity {
    void register();

    void unregister();

    void release();
}
// endregion
