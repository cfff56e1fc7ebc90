/*
 * Holds an X.509 certificate with three alias strings, which are stored as given without checks;
 * the secondary constructor first loads the certificate from an app asset, so it does file I/O and
 * throws if the asset is missing or cannot be parsed.
 */
package app.network

import android.content.Context
import java.io.ByteArrayInputStream
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

public class CertificateHolder(
    public val keyAgreementKekCert: X509Certificate,
    public val reqSIGNKeyPairAlias: String,
    public val respKEKKeyPairAlias: String,
    public val reqKEKPubKeyAlias: String
) {
    public constructor(
        ctx: Context,
        assetName: String,
        reqSIGNKeyPairAlias: String,
        respKEKKeyPairAlias: String,
        reqKEKPubKeyAlias: String
    ) : this (
        readCertificate(ctx, assetName),
        reqSIGNKeyPairAlias,
        respKEKKeyPairAlias,
        reqKEKPubKeyAlias
    )

    public companion object {
        // Lives in the companion because the arguments of a delegated constructor call cannot use
        // instance members.
        private fun readCertificate(ctx: Context, assetName: String): X509Certificate {
            // `use` closes the asset stream even if parsing throws; only the first certificate in
            // the data is returned.
            return ctx.assets.open(assetName).use { stream ->
                return@use stream.readBytes().let { certificateBytes ->
                    return@let CertificateFactory.getInstance("X.509").generateCertificate(
                        ByteArrayInputStream(certificateBytes)
                    ) as X509Certificate
                }
            }
        }
    }
}
