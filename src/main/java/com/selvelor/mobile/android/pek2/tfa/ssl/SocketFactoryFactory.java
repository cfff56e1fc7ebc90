/*
 * Builds a TLS socket factory with the given trust managers. It first tries Android's
 * SSLCertificateSocketFactory through reflection, so that it gets a handshake timeout and an
 * SSLSessionCache tied to the context. If any reflective step throws, it falls back to a plain TLS
 * SSLContext, which ignores timeoutMillis and keeps no such cache.
 */
package com.selvelor.mobile.android.pek2.tfa.ssl;

import android.content.Context;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public final class SocketFactoryFactory {
    public static SSLSocketFactory createApplicableSocketFactory(Context context, TrustManager[] tm, int timeoutMillis) throws KeyManagementException, NoSuchAlgorithmException {
        try {
            // Looking the classes up by name lets the code still run where they can't be reached,
            // because it takes the fallback path.
            final Class<?> sessionCacheClass=Class.forName("android.net.SSLSessionCache");
            // sessionCache = new SSLSessionCache(Context)
            final Object sessionCache=sessionCacheClass.getConstructor(Context.class).newInstance(context);
            // factory = SSLCertificateSocketFactory.getDefault(timeout, sessionCache)
            final Class<?> certSocketFactoryClass=Class.forName("android.net.SSLCertificateSocketFactory");
            final SSLSocketFactory factory=(SSLSocketFactory)certSocketFactoryClass.getMethod("getDefault",
                    int.class, sessionCacheClass).invoke(null, timeoutMillis,sessionCache);
            // factory.setTrustManagers(trustManagers)
            factory.getClass().getMethod("setTrustManagers", TrustManager[].class).invoke(factory, new Object[]{tm});
            return factory;
        }catch(Exception e) {
            final javax.net.ssl.SSLContext sslContext = SSLContext.getInstance("TLS");
            // Passing null selects the default key managers and the default source of randomness;
            // only the trust managers are custom.
            sslContext.init(null, tm, null);
            return sslContext.getSocketFactory();
        }
    }
}
