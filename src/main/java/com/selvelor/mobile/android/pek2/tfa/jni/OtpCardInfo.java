/*
 * Three card details returned as strings by the native begin-authentication call, held as given
 * and exposed through getters.
 */
package com.selvelor.mobile.android.pek2.tfa.jni;

@SuppressWarnings("unused")
public class OtpCardInfo {
    private final String keyCardId;
    private final String keyIndex;
    private final String keyCount;

    public OtpCardInfo(final String keyCardId, final String keyIndex, final String keyCount) {
        this.keyCardId = keyCardId;
        this.keyIndex = keyIndex;
        this.keyCount = keyCount;
    }

    public String getKeyCardId() {
        return keyCardId;
    }

    public String getKeyCount() {
        return keyCount;
    }

    public String getKeyIndex() {
        return keyIndex;
    }
}
