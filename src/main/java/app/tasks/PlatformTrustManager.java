/*
 * Wraps the first trust manager made by the platform's default TrustManagerFactory and forwards
 * all three X509TrustManager calls to it unchanged, so the accept and reject decisions are the
 * platform's own.
 */
package app.tasks;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** Checks certificates with the platform's default trust manager. */
public final class PlatformTrustManager implements X509TrustManager {
    private final X509TrustManager platform;

    public PlatformTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Passing a null KeyStore makes the factory use the platform's default trust anchors.
        factory.init((KeyStore) null);
        // The first manager is cast to X509TrustManager; any other type would make the constructor
        // throw ClassCastException.
        platform = (X509TrustManager) factory.getTrustManagers()[0];
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platform.checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Returning normally accepts the server chain; a chain the platform does not trust ends in
        // CertificateException.
        platform.checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return platform.getAcceptedIssuers();
    }
}
