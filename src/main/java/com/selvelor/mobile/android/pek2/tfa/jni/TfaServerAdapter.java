/*
 * Network access that init passes to native code: GET and POST to a Link, with byte bodies.
 */
package com.selvelor.mobile.android.pek2.tfa.jni;

public interface TfaServerAdapter {
    byte[] executeGet(Link link);
    byte[] executePost(Link link, byte[] data);
}
