/* Stand-in for zbar (com.yanzhenjie.zbar; its AAR holds Android-only native code that cannot load on the
 * JVM): one decoded barcode. */
package com.yanzhenjie.zbar;

public class Symbol {
    private final String data;
    private final String typeName;

    Symbol(String data, String typeName) {
        this.data = data;
        this.typeName = typeName;
    }

    public String getData() {
        return data;
    }

    /** The zxing format name, e.g. QR_CODE. */
    public String getSymbolName() {
        // zbar itself gives its own spellings here, such as QR-Code.
        return typeName;
    }
}
