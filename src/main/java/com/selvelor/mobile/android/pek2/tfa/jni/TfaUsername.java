/*
 * User identity passed to native calls, exposed as a single string value.
 */
package com.selvelor.mobile.android.pek2.tfa.jni;

public interface TfaUsername {
    String getStringValue();
}
