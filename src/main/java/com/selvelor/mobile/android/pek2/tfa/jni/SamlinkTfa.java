/*
 * Static wrapper around a second set of native operations that reuses Tfa's initialization and
 * latches. Its native-backed methods wait for Tfa's init and prepare steps, call native code, and
 * turn a null or false result into SamlinkException. That exception is rethrown through
 * sneakyThrow without a throws clause. The remaining methods delegate straight to Tfa, so init
 * must have run here or on Tfa before any call.
 */
package com.selvelor.mobile.android.pek2.tfa.jni;

import android.content.Context;

public final class SamlinkTfa {
    private static native OtpCardInfo nativeBeginAuthenticate(Link beginLink,
                                                              TfaUsername username);
    private static native boolean nativeCommitActivation();
    private static native boolean nativeUpdatePin();
    private static native SamlinkActivationProgress nativeVerifySecurityCodeForActivation();
    private static native boolean nativeVerifySecurityCodeForUpdatePin();

    /**
     * Checked, because TfaException extends Exception. No method declares it, so callers can catch
     * it only as Exception or Throwable.
     */
    public static class SamlinkException extends Tfa.TfaException
    {
    }

    public static OtpCardInfo beginAuthenticate(final Link beginLink, TfaUsername username) {
        try {
            // Waits first for init, with a 20 second limit, then for prepare, with a 60 second
            // limit. A timeout's IllegalStateException passes through the catch and is rethrown
            // unchanged.
            Tfa.checkInit();
            Tfa.checkPrepare();
            final OtpCardInfo ret = nativeBeginAuthenticate(beginLink, username);
            if (ret == null) {
                throw new SamlinkException();
            }

            return ret;
        } catch (Throwable throwable) {
            // Rethrows the original throwable, checked or not, without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    public static void commitActivation() {
        try {
            Tfa.checkInit();
            Tfa.checkPrepare();
            final boolean success = nativeCommitActivation();
            if (!success) {
                throw new SamlinkException();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static void updatePin() {
        try {
            Tfa.checkInit();
            Tfa.checkPrepare();
            final boolean success = nativeUpdatePin();
            if (!success) {
                throw new SamlinkException();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static SamlinkActivationProgress verifySecurityCodeForActivation() {
        try {
            Tfa.checkInit();
            Tfa.checkPrepare();
            final SamlinkActivationProgress activationProgress = nativeVerifySecurityCodeForActivation();
            if (activationProgress == null) {
                throw new SamlinkException();
            }

            return activationProgress;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static void verifySecurityCodeForUpdatePin() {
        try {
            Tfa.checkInit();
            Tfa.checkPrepare();
            final boolean success = nativeVerifySecurityCodeForUpdatePin();
            if (!success) {
                throw new SamlinkException();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The PIN character operations need only init, not prepare, because the Tfa methods they call
     * wait only on the init latch.
     */
    public static void clearChars() { Tfa.clearPinChars(); }
    public static void deleteChar() { Tfa.deletePinChar(); }
    public static boolean deleteUser(TfaUsername username) { return Tfa.deleteUser(username); }
    public static String getVersionString() { return Tfa.getVersionString(); }

    public static boolean hasActivatedUsers() { return Tfa.hasActivatedUsers(); }

    public static void init(Context context,
                            final TfaServerAdapter serverAdapter,
                            final TfaFileStore fileStore,
                            final AndroidAppId appId) {
        // Delegates to Tfa.init; a second call returns without doing anything once init has
        // completed.
        Tfa.init(context, serverAdapter, fileStore, appId);
    }

    public static void inputChar(char c) { Tfa.inputPinChar(c); }
    public static boolean isActivated(TfaUsername username) { return Tfa.isActivated(username); }
    /**
     * Unlike the other calls, logon declares its checked exceptions and does not use sneakyThrow.
     */
    public static Link[] logon(TfaUsername username, Link beginLink) throws Tfa.IncorrectPinException, Tfa.LogonFailedException {
        return Tfa.logon(username, beginLink);
    }

    /**
     * Rethrows the given throwable without declaring checked exceptions.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased, so a checked throwable escapes without a throws clause. The
        // RuntimeException return type lets callers write "throw sneakyThrow(...)" so the compiler
        // sees the method end.
        throw (T) throwable;
    }
}
