/*
 * Delegates TLS host name checks to the HttpsURLConnection default verifier, which it reads once,
 * and refuses every host when no default exists.
 */
package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class PlatformHostnameVerifier implements HostnameVerifier {
    /**
     * This is read when the class loads, so a default installed later through HttpsURLConnection
     * is never seen here.
     */
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Returns false when there is no platform default or when this instance is itself the default,
     * which would call back into itself.
     */
    @Override
    public final boolean verify(final String hostname, final SSLSession session) {
        return PLATFORM_VERIFIER != null && PLATFORM_VERIFIER != this && PLATFORM_VERIFIER.verify(hostname, session); // Checks the host name with the platform verifier
    }
}
