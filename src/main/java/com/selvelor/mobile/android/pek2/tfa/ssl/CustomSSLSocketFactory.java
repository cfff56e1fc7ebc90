/*
 * Extends Apache HttpClient's SSLSocketFactory so that it connects only to hosts that match a
 * regex. It layers TLS over an existing socket through a platform factory built with the given
 * trust managers, then checks the host name strictly. The other socket-creation entry points throw
 * UnsupportedOperationException, so only the layered createSocket path works.
 */
package com.selvelor.mobile.android.pek2.tfa.ssl;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Objects;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpParams;

final class CustomSSLSocketFactory extends SSLSocketFactory {

    private final javax.net.ssl.SSLSocketFactory socketFactory;
    private final String hostnameRegex;

    public CustomSSLSocketFactory(Context context, TrustManager[] trustManager, String server, int timeoutMillis)
            throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super((KeyStore) null);
        Objects.requireNonNull(server, "Host name regex must not be null!");
        hostnameRegex = server; setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        // The wrapped factory comes from SocketFactoryFactory, which first tries the platform
        // factory that has a session cache and a handshake timeout.
        socketFactory = SocketFactoryFactory.createApplicableSocketFactory(context, trustManager, timeoutMillis);
    }
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)  {
        try {
            // String.matches has to match the whole host, so a regex written for one exact host
            // rejects a subdomain of it.
            if(host.matches(hostnameRegex)) {
                final SSLSocket sslSock = (SSLSocket) socketFactory.createSocket(socket, host, port, autoClose);
                try {
                    // Strict verification checks the certificate names against host after the
                    // handshake; on failure the socket is closed first so it doesn't leak, and
                    // then the error is thrown again.
                    getHostnameVerifier().verify(host, sslSock);
                } catch (Exception ve) {
                    try {
                        sslSock.close();
                    } catch (IOException ignored) {
                    }
                    throw ve;
                }
                return sslSock;
            } else
                throw new HostnameMismatchException("The call is not to an acceptable host!");
        }catch(Exception e) {
            // Every failure, including a host that doesn't match the regex, reaches the caller
            // wrapped in a RuntimeException.
            throw new RuntimeException(e);
        }
    }
    @Override
    public Socket createSocket() {
        throw new UnsupportedOperationException();
    }
    @Override
    public Socket connectSocket(Socket arg0, String arg1, int arg2, InetAddress arg3, int arg4, HttpParams arg5) {
        throw new UnsupportedOperationException();
    }
}
