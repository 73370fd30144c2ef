package app.core2;

import android.content.Context;

import okhttp3.OkHttpClient;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import logging.Logger2;

/**
 * Builds a TLS socket factory that presents the client certificate from a PKCS12 store, and
 * installs it on the image client builder.
 */
public class SslConfig {

    /**
     * Gets the key store password.
     *
     * @param aContext the context
     * @return the key store password
     */
    public static char[] getKeyStorePassword(Context aContext) {
        // The same password both unlocks the PKCS12 store and recovers its private keys, so one
        // value must fit both.
        return "KEYSTORE_PASSWORD".toCharArray();
    }

    /**
     * Creates the key managers for the given key store.
     *
     * @param aContext  the context
     * @param aKeyStore the key store
     * @return the key managers
     * @throws KeyStoreException         the key store exception
     * @throws NoSuchAlgorithmException  the no such algorithm exception
     * @throws UnrecoverableKeyException the unrecoverable key exception
     */
    public static KeyManager[] createKeyManagers(
        Context aContext,
        KeyStore aKeyStore
    ) throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");

        keyManagerFactory.init(aKeyStore, getKeyStorePassword(aContext));

        return keyManagerFactory.getKeyManagers();
    }

    /**
     * Creates a TLS context using the given key managers.
     *
     * @param aKeyManagers the key managers
     * @return the ssl context
     * @throws KeyManagementException   the key management exception
     * @throws NoSuchAlgorithmException the no such algorithm exception
     */
    public static SSLContext createSslContext(KeyManager[] aKeyManagers) throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext sslContext = SSLContext.getInstance("TLS");

        // Null trust managers and random source select the provider defaults, so server
        // certificates are checked against the platform trust store.
        sslContext.init(aKeyManagers, null, null);

        return sslContext;
    }

    /**
     * Sets up the client with a client certificate for SSL connections.
     *
     * @param aContext the context
     * @param aClient  the client builder
     */
    public static void configureClient(Context aContext, OkHttpClient.Builder aClient) {
        // Any failure is logged and the builder is left unchanged, because the socket factory is
        // set only as the last step.
        try {
            KeyStore keyStore = loadKeyStore(aContext);
            KeyManager[] keyManagers = createKeyManagers(aContext, keyStore);
            SSLContext sslContext = createSslContext(keyManagers);
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            aClient.sslSocketFactory(sslSocketFactory);
        } catch (KeyStoreException | IOException | CertificateException | NoSuchAlgorithmException | KeyManagementException | UnrecoverableKeyException e) {
            Logger2.e(e, "Error while configuring Shopwise client");
        }
    }

    /**
     * Loads the PKCS12 key store.
     *
     * @param aContext the context
     * @return the key store
     * @throws IOException              the io exception
     * @throws KeyStoreException        the key store exception
     * @throws NoSuchAlgorithmException the no such algorithm exception
     * @throws CertificateException     the certificate exception
     */
    public static KeyStore loadKeyStore(
        Context aContext
    ) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");

        // The payload stream must be PKCS12 data readable with getKeyStorePassword.
        keyStore.load(EncryptedPayload.openPayload(), getKeyStorePassword(aContext));

        return keyStore;
    }
}
