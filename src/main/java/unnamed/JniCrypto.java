package unnamed;

import com.raltator.android.app.encrypt.JniEncryptI;

/**
 * Static wrappers that pass both arguments through and return JniEncryptI's result unchanged.
 */
public class JniCrypto {
    public static String encrypt(String data, String passwd) {

        return JniEncryptI.getInstance().setPassword(data, passwd);
    }

    public static String hashWithSalt(String data, String passwd) {

        return JniEncryptI.getInstance().hashWithSalt(data, passwd);
    }

}
