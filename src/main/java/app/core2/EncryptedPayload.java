package app.core2;

import java.io.IOException;
import java.io.InputStream;

/**
 * The client key store that SslConfig loads for the pinned flavors ("aTest", "production"). The
 * store ships encrypted with those builds and is not part of this one, so opening it fails and
 * SslConfig leaves the client without a client certificate.
 */
final class EncryptedPayload {

    private EncryptedPayload() {
    }

    static InputStream openPayload() throws IOException {
        throw new IOException("The client key store is not part of this build");
    }
}
