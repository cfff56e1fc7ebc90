/*
 * Turns a base64 certificate and a host regex into an HTTPS Scheme on port 443 for Apache
 * HttpClient. The scheme's socket factory pins trust to that certificate and accepts only hosts
 * that match the regex. The factory and the scheme are built once in the constructor;
 * createSchemeRegistry wraps that same shared scheme in a new registry on each call. Construction
 * errors are thrown as RuntimeException.
 */
package com.selvelor.mobile.android.pek2.tfa.ssl;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;

public final class SslPeerValidator {

    private final CustomSSLSocketFactory ssf;
    private final Scheme sslScheme;

    public SslPeerValidator(Context context, String base64Cert, String hostnameRegex, int handshakeTimeoutMillis) {
        try {
            this.ssf=new CustomSSLSocketFactory(context, generateTrustManager(base64Cert), hostnameRegex, handshakeTimeoutMillis);
            this.sslScheme=new Scheme("https", this.ssf, 443);
        }catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static TrustManager[] generateTrustManager(String b64Cert) {
        try {
            final CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // The base64 text must decode to exactly one X.509 certificate, or generateCertificate
            // throws and construction fails.
            final X509Certificate trustedCert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(
                    Base64.decode(b64Cert, Base64.CRLF)
            ));
            // The single trust manager returned here makes this certificate the only anchor for
            // every connection through this validator.
            return new TrustManager[] { new CaCertTrustManager(trustedCert) };
        }catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     *
     * @return a clean, new scheme registry.
     */
    public SchemeRegistry createSchemeRegistry() {
        final SchemeRegistry schemeRegistry = new SchemeRegistry();
        // Only the https scheme is registered, so plain http requests have no scheme in this
        // registry.
        schemeRegistry.register(getSslScheme());
        return schemeRegistry;
    }

    /**
     *
     * @return the already generated secure scheme.
     */
    public Scheme getSslScheme() {
        return sslScheme;
    }
}
