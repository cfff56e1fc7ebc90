/*
 * Checks a server's certificate chain with PKIX, using one pinned certificate as the only trust
 * anchor and with revocation checking turned off. checkServerTrusted builds a path from the
 * presented chain with buildCertPath and turns any failure into a RuntimeException. Client checks
 * are not supported.
 */
package com.selvelor.mobile.android.pek2.tfa.ssl;

import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.X509TrustManager;

class CaCertTrustManager implements X509TrustManager {
	private X509Certificate trustedCert;
	private final boolean isTrustedSelfSigned;
	
	public CaCertTrustManager(final X509Certificate trustedCert) {
		this.trustedCert = trustedCert;
		// Records whether the pinned certificate's issuer and subject names are equal.
		isTrustedSelfSigned=trustedCert.getIssuerX500Principal().equals(trustedCert.getSubjectX500Principal());
	}
	
	private CertPath buildCertPath(X509Certificate[] chain) throws CertificateException{
		List<X509Certificate> certsForPath = new ArrayList<X509Certificate>();
		// When the chain has more than one certificate, each entry whose public key equals the
		// pinned one is dropped, so the anchor is not validated as part of the path; for example
		// [leaf, intermediate, pinnedRoot] becomes [leaf, intermediate]. A chain of one
		// certificate is kept as it is.
		if(chain.length != 1) {
			for (X509Certificate x509Certificate : chain) {
				if (!x509Certificate.getPublicKey().equals(trustedCert.getPublicKey()))
					certsForPath.add(x509Certificate);
			}
		} else {
			certsForPath.add(chain[0]);
		}
		final CertificateFactory certificateFactory=CertificateFactory.getInstance("X.509");
		return certificateFactory.generateCertPath(certsForPath);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) {
		try {
			final CertPath path=buildCertPath(chain);
			final CertPathValidator certPathValidator = CertPathValidator.getInstance("PKIX");
			// An empty selector puts no constraints on the target certificate.
			final X509CertSelector targetConstraints = new X509CertSelector();
			final TrustAnchor anchor = new TrustAnchor(trustedCert, null);
			final Set<TrustAnchor> trustAnchors=new HashSet<TrustAnchor>();
			trustAnchors.add(anchor);
			final PKIXBuilderParameters params = new PKIXBuilderParameters(trustAnchors, targetConstraints);
			params.setRevocationEnabled(false);
			certPathValidator.validate(path, params);
		}catch(Exception e) {
			// Any validation failure reaches the caller as an unchecked exception instead of a
			// CertificateException.
			throw new RuntimeException(e);
		}
		
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {
		throw new UnsupportedOperationException();
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}
}
