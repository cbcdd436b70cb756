/*
 * Finds, among CA certificates fixed at construction, the one that signed a given certificate. CAs
 * are grouped by subject name, so a lookup narrows to those whose subject equals the certificate's
 * issuer and then tries each candidate's key.
 */
package cert.trust

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

class IssuerCertIndex(vararg caCerts: X509Certificate) : CertificateFinder {

  private val certsByIssuer: Map<X500Principal, Set<X509Certificate>>

  init {
    val certsByIssuer = mutableMapOf<X500Principal, MutableSet<X509Certificate>>()

    caCerts.forEach { trustedCent ->
      certsByIssuer.getOrPut(trustedCent.subjectX500Principal, { mutableSetOf() })
          .add(trustedCent)
    }

    this.certsByIssuer = certsByIssuer
  }

  /**
   * Find a certificate by issuer and signature.
   *
   * @param cert The certificate of which to find the signing certificate.
   * @return The signing certificate or null.
   */
  override fun findByIssuerAndSignature(cert: X509Certificate): X509Certificate? {
    // No CA with that subject name means no signer.
    val issuerCerts = certsByIssuer[cert.issuerX500Principal] ?: return null

    val signing = issuerCerts
        .firstOrNull { issuerCertCandidate ->
          try {
            // verify throws on a wrong key or bad signature; any exception rejects this candidate
            // and the next one is tried, in constructor order.
            cert.verify(issuerCertCandidate.publicKey)
            return@firstOrNull true
          } catch (e: Exception) {
            return@firstOrNull false
          }
        }

    return signing
  }

  override fun equals(other: Any?): Boolean {
    return if (other === this) {
      true
    } else if (other is IssuerCertIndex) {
      (other.certsByIssuer == this.certsByIssuer)
    } else {
      false
    }
  }

  override fun hashCode(): Int {
    return certsByIssuer.hashCode()
  }
}
