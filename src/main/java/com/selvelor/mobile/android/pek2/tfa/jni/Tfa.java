/*
 * Java side of a JNI bridge. It loads the native library, declares the native entry points and
 * gates calls on two one-shot latches. init runs native init and opens the first latch, then runs
 * native prepare and opens the second. Local PIN and user queries wait only on the first latch;
 * network-facing activation, logon and sign calls wait on both. Null native results become
 * exceptions from the TfaException hierarchy, rethrown unchecked through sneakyThrow, while logon
 * maps statuses to declared exceptions.
 */
package com.selvelor.mobile.android.pek2.tfa.jni;

import android.content.Context;

import com.selvelor.mobile.android.pek2.tfa.jni.impl.TfaPlatformImpl;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("unused")
public final class Tfa {
    /**
     * Count 1 until native init finishes; checkInit blocks on it.
     */
    private static CountDownLatch initLock;
    /**
     * Count 1 until native prepare finishes, which happens after init; checkPrepare blocks on it.
     */
    private static CountDownLatch prepareLock;
    private static native Link[] nativeActivateWithCode(Link beginLink, TfaUsername username);
    private static native CapChallenge nativeBeginActivationWithCap(Link beginLink);
    private static native void nativeClearPinChars();
    private static native Link[] nativeContinueActivationWithCap(TfaUsername username);
    private static native void nativeDeletePinChar();
    private static native boolean nativeDeleteUser(TfaUsername username);
    private static native boolean nativeHasActivatedUsers();
    private static native void nativeInit(Context context,
                                          TfaServerAdapter serverAdapter,
                                          TfaFileStore fileStore,
                                          TfaPlatform platform);
    private static native void nativeInputPinChar(char c);
    private static native boolean nativeIsActivated(TfaUsername username);

    private static native AuthenticationResult nativeLogon(TfaUsername username, Link beginLink);
    private static native SignatureResult nativeSign(TfaUsername username, Link beginLink, String signableHash);
    private static native void nativePrepare();
    private static native String nativeGetVersionString();

    static {
        // The library must load before any native method is called; a load failure surfaces when
        // the class is initialized.
        System.loadLibrary("TfaAndroid");
        initLock = new CountDownLatch(1);
        prepareLock = new CountDownLatch(1);
    }

    public static Link[] activateWithCode(final Link beginLink, TfaUsername username) {
        try {
            checkInit();
            checkPrepare();
            final Link[] ret = nativeActivateWithCode(beginLink, username);
            // A null array from native code means activation could not continue.
            if (ret == null) {
                throw new ActivationContinueException();
            }

            return ret;
        } catch (Throwable throwable) {
            // Rethrows the original exception unwrapped, including timeouts from the checks above.
            throw sneakyThrow(throwable);
        }
    }

    public static CapChallenge beginActivationWithCap(final Link beginLink) {
        try {
            checkInit();
            checkPrepare();
            final CapChallenge capChallenge = nativeBeginActivationWithCap(beginLink);
            if (capChallenge == null) {
                // A null challenge means activation could not start.
                throw new ActivationInitException();
            }

            return capChallenge;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * This and the following local operations wait only for init, up to 20 seconds, not for
     * prepare.
     */
    public static void clearPinChars() {
        checkInit();
        nativeClearPinChars();
    }

    public static Link[] continueActivationWithCap(TfaUsername username) {
        try {
            checkInit();
            checkPrepare();
            final Link[] ret = nativeContinueActivationWithCap(username);
            if (ret == null) {
                throw new ActivationContinueException();
            }

            return ret;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static void deletePinChar() {
        checkInit();
        nativeDeletePinChar();
    }

    public static boolean deleteUser(TfaUsername username) {
        checkInit();
        return nativeDeleteUser(username);
    }

    public static boolean hasActivatedUsers() {
        checkInit();
        return nativeHasActivatedUsers();
    }

    public static void inputPinChar(final char c) {
        checkInit();
        nativeInputPinChar(c);
    }

    public static boolean isActivated(TfaUsername username) {
        checkInit();
        return nativeIsActivated(username);
    }

    /**
     * Not wrapped in try/catch, so the two declared exceptions and timeout IllegalStateExceptions
     * reach the caller directly.
     */
    public static Link[] logon(TfaUsername username, Link beginLink) throws IncorrectPinException, LogonFailedException {
        checkInit();
        checkPrepare();
        final AuthenticationResult authenticationResult = nativeLogon(username, beginLink);
        final AuthenticationResult.AuthenticationStatus status = authenticationResult.getStatus();
        // A wrong PIN is checked before the links, so it takes precedence over a missing link
        // array.
        if (status == AuthenticationResult.AuthenticationStatus.IncorrectPin) {
            throw new Tfa.IncorrectPinException();
        }

        final Link[] ret = authenticationResult.getLinks();
        // A failed status, or a success status with null links, is treated as a failed logon.
        if (status != AuthenticationResult.AuthenticationStatus.AuthenticationSuccess || ret == null) {
            throw new Tfa.LogonFailedException();
        }

        return ret;
    }

    /**
     * The native result is returned as is; its status is not turned into an exception.
     */
    public static SignatureResult sign(TfaUsername username, Link beginLink, String signableHash) {
        checkInit();
        checkPrepare();
        return nativeSign(username, beginLink, signableHash);
    }

    /**
     * Calls native code without waiting on either latch.
     */
    public static String getVersionString() {
        return nativeGetVersionString();
    }

    public static void init(Context context, final TfaServerAdapter serverAdapter,
                            final TfaFileStore fileStore,
                            final AndroidAppId appId) {
        // A zero count means init already completed, so later calls return early.
        if (initLock.getCount() == 0) {
            return;
        }

        nativeInit(context, serverAdapter, fileStore, new TfaPlatformImpl(context, appId));
        // The init latch opens before prepare runs, so calls that need only init can proceed while
        // prepare is still working.
        initLock.countDown();
        nativePrepare();
        // Opened only after nativePrepare returns; if it throws, the latch stays closed and later
        // checkPrepare calls time out.
        prepareLock.countDown();
    }

    static void checkInit() {
        try {
            // Waits up to 20 seconds; a timeout or an interrupt becomes IllegalStateException.
            if (!initLock.await(20, TimeUnit.SECONDS)) {
                throw new IllegalStateException("Could not init on time!");
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException("Could not init on time!");
        }
    }

    static void checkPrepare() {
        try {
            // Waits up to 60 seconds for prepare, with the same conversion to
            // IllegalStateException.
            if (!prepareLock.await(60, TimeUnit.SECONDS)) {
                throw new IllegalStateException("Could not init on time!");
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException("Could not init on time!");
        }
    }

    /**
     * Rethrows the given throwable without declaring checked exceptions.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The erased cast lets checked throwables escape undeclared; the return type allows "throw
        // sneakyThrow(...)".
        throw (T) throwable;
    }

    /**
     * Root of the checked exception hierarchy used by this bridge and its wrapper.
     */
    public static class TfaException extends Exception {
        public TfaException() {
        }

        public TfaException(final String detailMessage) {
            super(detailMessage);
        }
    }

    public static class IncorrectPinException extends TfaException
    {
    }

    public static class LogonFailedException extends TfaException
    {
    }

    public static class ConfirmationException extends TfaException
    {
    }

    public static class ActivationException extends TfaException
    {
    }

    /**
     * Both activation exceptions extend ActivationException, so callers can catch either
     * activation failure as that one type.
     */
    public static class ActivationContinueException extends ActivationException
    {
    }

    public static class ActivationInitException extends ActivationException
    {
    }
}
