// Stand-in for google-api-translate-java (not served): the two settings the app gives it.
package com.google.api;

public abstract class GoogleAPI {
    protected static String referrer;
    protected static String key;

    public static void setHttpReferrer(String pReferrer) {
        referrer = pReferrer;
    }

    public static void setKey(String pKey) {
        key = pKey;
    }
}
