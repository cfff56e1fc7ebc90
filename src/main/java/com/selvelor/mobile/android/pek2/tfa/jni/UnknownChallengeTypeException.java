/*
 * Checked exception thrown when a challenge type code matches no ChallengeType.
 */
package com.selvelor.mobile.android.pek2.tfa.jni;

public class UnknownChallengeTypeException extends Exception {
    public UnknownChallengeTypeException() {
        super();
    }
}
