/*
 * Builds a trust store from two certificates read from the app's assets. It then installs a TLS
 * socket factory built on that store, plus PlatformHostnameVerifier, as the process-wide
 * HttpsURLConnection defaults. A static flag limits this setup to once per process.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class SslSetup {
    private static boolean isRun = false;

    public SslSetup(Context context) {
        // isRun is set only after every step succeeds, so a failed attempt is retried by the next
        // construction.
        if (isRun == true) return;
        if (context == null) return;
        String[] caTabNames = { "tmp", "tmp2" };
        try {
            KeyStore localKStore = KeyStore.getInstance(KeyStore.getDefaultType());
            localKStore.load(null, null);
            for (int i = 0; i < caTabNames.length; i++) {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                InputStream caInput = new BufferedInputStream(context.getAssets().open(caTabNames[i]));
                Certificate ca;
                try {
                    ca = cf.generateCertificate(caInput);
                } finally {
                    caInput.close();
                }
                // Aliases are ca0 and ca1, one per asset name.
                localKStore.setCertificateEntry("ca" + i, ca);
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(localKStore);
            SSLContext hsts = SSLContext.getInstance("TLS");
            hsts.init(null, tmf.getTrustManagers(), null);
            // These defaults apply to HttpsURLConnection instances created afterwards, so this
            // must run before those connections are opened.
            HttpsURLConnection.setDefaultHostnameVerifier(new PlatformHostnameVerifier());
            HttpsURLConnection.setDefaultSSLSocketFactory(hsts.getSocketFactory());
            isRun = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
