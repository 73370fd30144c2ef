package crypto.mac;

import model.RegistrySettings;

import java.security.GeneralSecurityException;

/**
 * Registers the MAC key managers and the MAC wrapper when the class is loaded.
 */
public abstract class CryptoConfig {

    /**
     * Static fields initialize in source order, so this runs before the static block registers
     * anything.
     */
    public static final String configName = new HmacConfig().getName();


    public static final RegistrySettings defaultKeyset = RegistrySettings.getDefaultInstance();

    public static final RegistrySettings defaultKeysetCopy = defaultKeyset;
    public static final RegistrySettings fallbackKeyset = defaultKeysetCopy;

    /**
     * Initializes MAC with all implemented key managers and primitives.
     */
    public static void initialize() throws GeneralSecurityException {

        // Register all standard key types.
        registerPrimitives();
    }

    /**
     * Registers all standard key types and primitives.
     */
    public static void registerPrimitives() throws GeneralSecurityException {
        HmacConfig.register(true);
        AesCmacConfig.register(true);
        MacWrapper.register();
    }

    static {
        try {

            initialize();

        } catch (GeneralSecurityException e) {
            // A registration failure makes loading this class fail instead of reaching callers as
            // a checked exception.
            throw new ExceptionInInitializerError(e);
        }
    }
}
