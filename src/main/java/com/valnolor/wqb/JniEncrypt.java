/*
 * Holds one lazily created shared instance and exposes a native app check. The native library is
 * loaded when the class is first initialized.
 */
package com.valnolor.wqb;

import android.content.Context;

public class JniEncrypt {

    private static JniEncrypt instance;

    private JniEncrypt() {

    }

    public static JniEncrypt getInstance() {
        if (instance == null)
            instance = new JniEncrypt();
        return instance;
    }

    public native int jniCheckAPP(Context ctx);

    static {
        System.loadLibrary("signature");
    }
}
