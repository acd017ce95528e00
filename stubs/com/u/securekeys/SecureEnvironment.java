/*
 * Stand-in for the SecureEnvironment library, which hides the app's strings and is served by no
 * registry. This one hides and decodes nothing: each key is read from the Java system property of
 * the same name (for example -Dapi_splash=http://127.0.0.1:8089/), and a missing one gives "".
 */
package com.u.securekeys;

public final class SecureEnvironment {
    private SecureEnvironment() {
    }

    public static String getString(String key) {
        return System.getProperty(key, "");
    }
}
