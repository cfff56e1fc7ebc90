package app.jwe

import java.security.spec.MGF1ParameterSpec
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource

// OAEP with a SHA-1 digest and MGF1 over SHA-1
object OaepParams {

    private val mgf1Spec: MGF1ParameterSpec = MGF1ParameterSpec.SHA1
    /**
     * Both JWE classes share this spec so that wrapping and unwrapping agree. The OAEP label is
     * empty.
     */
    val oaepSpec = OAEPParameterSpec(
        "SHA-1",
        "MGF1",
        mgf1Spec,
        PSource.PSpecified.DEFAULT
    )
}
