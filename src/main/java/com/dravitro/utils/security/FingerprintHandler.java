package com.dravitro.utils.security;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.dravitro.utils.managers.preferences.PreferencesManager;
import com.dravitro.utils.managers.preferences.base.Preference;
import com.dravitro.utils.managers.preferences.impl.FingerprintTokenIVPreference;
import com.dravitro.utils.managers.preferences.impl.FingerprintTokenPreference;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * In charge of encrypting & saving the encrypted token, as well as handling Android's fingerprint API.
 *
 */
public class FingerprintHandler extends FingerprintChecker {
	/**
	 * The constant FINGERPRINT_ERROR_HW_UNAVAILABLE.
	 */
	public static final int FINGERPRINT_ERROR_HW_UNAVAILABLE
			= 1;      /**< The hardware is unavailable. Try again later. */

	/**
	 * The constant FINGERPRINT_ERROR_UNABLE_TO_PROCESS.
	 */
	public static final int FINGERPRINT_ERROR_UNABLE_TO_PROCESS
			= 2;   /**< Error state returned when the sensor was unable to process the current image. */
	/**
	 * The constant FINGERPRINT_ERROR_TIMEOUT.
	 */
	public static final int FINGERPRINT_ERROR_TIMEOUT
			= 3;       /**< Error state returned when the current request has been running too long. This is
            intended to prevent programs from waiting for the fingerprint
            sensor indefinitely. The timeout is platform-dependent. */
	/**
	 * The constant FINGERPRINT_ERROR_NO_SPACE.
	 */
	public static final int FINGERPRINT_ERROR_NO_SPACE
			= 4;       /**< Error state returned for operations like enrollment; the operation cannot be completed
       because there's not enough storage remaining to complete the operation. */
	/**
	 * The constant FINGERPRINT_ERROR_CANCELED.
	 */
	public static final int FINGERPRINT_ERROR_CANCELED
			= 5;        /**< The operation was canceled because the fingerprint sensor is unavailable. For
            example, this may happen when the user is switched, the device is locked or another pending operation prevents
            or disables it. */
	/**
	 * The constant FINGERPRINT_ERROR_LOCKOUT.
	 */
	public static final int FINGERPRINT_ERROR_LOCKOUT
			= 7;        /**< The operation was canceled because the API is locked out due to too many attempts. */
	/**
	 * The constant FINGERPRINT_ERROR_ABORTED.
	 */
	public static final int FINGERPRINT_ERROR_ABORTED
			= 100;        /**< The operation was aborted. */
	/**
	 * The constant FINGERPRINT_ERROR_UNRETRIEVED_TOKEN.
	 */
	public static final int FINGERPRINT_ERROR_UNRETRIEVED_TOKEN = 101;
	/**
	 * This is the keystore alias for the single key used both to encrypt and to decrypt the token.
	 * createKey regenerates under this alias.
	 */
	private static final String KEY_NAME
			= "com.dravitro.screens.FINGERPRINT_KEY_NAME";
	/**
	 * willBeInvalidatedByBiometricEnrollment reports this constant even on API 23, where the
	 * builder setter is skipped.
	 */
	private static final boolean KEY_INVALIDATED_BY_BIOMETRIC_ENROLLMENT = true;
	/**
	 * The ciphertext and its IV are stored in separate preferences, both as Base64. Decryption
	 * needs both.
	 */
	private static final Preference FINGERPRINT_TOKEN_PREFERENCE
			= new FingerprintTokenPreference();
	private static final Preference FINGERPRINT_TOKEN_IV_PREFERENCE
			= new FingerprintTokenIVPreference();
	private PreferencesManager preferencesManager;
	private KeyStore keyStore;
	private KeyGenerator keyGenerator;
	private TokenRequestor fingerprintTokenRequestor;
	/**
	 * A value of 0 or less means a decrypted token is never kept in memory. Only a positive value
	 * enables the cache.
	 */
	private int userAuthenticationValidityDurationSeconds = -1;
	/**
	 * This holds a plain token cached in memory. While it is non-null, authenticate returns it at
	 * once without a scan.
	 */
	private String validFingerprintToken = null;
	private Handler userAuthenticationValidityHandler = null;
	/**
	 * This task is posted on the validity handler to clear the cached token when the validity
	 * period ends.
	 */
	private Runnable userAuthenticationValidityExpiredTask = new Runnable() {
		@Override
		public void run() {
			validFingerprintToken = null;
		}
	};

	/**
	 * Instantiates a new Fingerprint handler.
	 *
	 * @param context             the context
	 * @param preferencesManager  the preferences manager
	 * @param fingerprintToken the fingerprint token
	 */
	public FingerprintHandler(final Context context,
							  PreferencesManager preferencesManager,
							  String fingerprintToken) {
		// The given token is requested from the PreloadedFingerprintTokenRequestor only when a new
		// key has to be created.
		this(context, preferencesManager, new PreloadedFingerprintTokenRequestor(fingerprintToken));
	}

	/**
	 * Instantiates a new Fingerprint handler.
	 *
	 * @param context                     the context
	 * @param preferencesManager          the preferences manager
	 * @param fingerprintTokenRequestor the fingerprint token requestor
	 */
	public FingerprintHandler(final Context context,
							  PreferencesManager preferencesManager,
							  TokenRequestor fingerprintTokenRequestor) {
		// super must run first because it fills fingerprintManager, which init below checks. Both
		// classes declare a private init, and this class calls its own.
		super(context);
		this.preferencesManager = preferencesManager;
		this.fingerprintTokenRequestor = fingerprintTokenRequestor;
		init(context);
	}

	/**
	 * Create key.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void createKey() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				// An AndroidKeyStore instance must be loaded before keys can be generated or read.
				keyStore.load(null);
				KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder
						(KEY_NAME, KeyProperties.PURPOSE_ENCRYPT |
								KeyProperties.PURPOSE_DECRYPT);
				builder.setBlockModes(KeyProperties.BLOCK_MODE_CBC);
				builder.setEncryptionPaddings(
						KeyProperties.ENCRYPTION_PADDING_PKCS7);
				// The key can be used only through a cipher unlocked by a fingerprint scan, which
				// is why the cipher always goes through a CryptoObject.
				builder.setUserAuthenticationRequired(true);
				if (Build.VERSION.SDK_INT >= 24) {
					builder.setInvalidatedByBiometricEnrollment(
							KEY_INVALIDATED_BY_BIOMETRIC_ENROLLMENT);
				}
				// Generating under the same alias replaces the earlier key. Any stored ciphertext
				// can then no longer be decrypted, so authenticate deletes it first.
				keyGenerator.init(builder.build());
				keyGenerator.generateKey();
			} catch (NoSuchAlgorithmException |
					InvalidAlgorithmParameterException
					| CertificateException | IOException exc) {
				throw new RuntimeException(exc);
			}
		}
	}

	/**
	 * Decrypt token string.
	 *
	 * @param cipher         the cipher
	 * @param encryptedToken the encrypted token
	 * @return the string
	 */
	private String decryptToken(Cipher cipher, String encryptedToken) {
		try {
			// Base64 and the default charset must match encryptToken. The method returns null when
			// the ciphertext does not decrypt.
			return new String(cipher.doFinal(
					Base64.decode(encryptedToken, Base64.DEFAULT)),
					Charset.defaultCharset()
			);
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Delete encrypted token.
	 */
	private void deleteEncryptedToken() {
		preferencesManager.remove(
				FINGERPRINT_TOKEN_PREFERENCE);
	}

	/**
	 * Delete token iv.
	 */
	private void deleteTokenIV() {
		preferencesManager.remove(
				FINGERPRINT_TOKEN_IV_PREFERENCE);
	}

	/**
	 * Delete valid fingerprint token.
	 */
	private void deleteValidFingerprintToken() {
		// The pending expiry task is removed so that it cannot later clear a token saved after
		// this call.
		if (validFingerprintToken != null) {
			if (userAuthenticationValidityHandler != null) {
				userAuthenticationValidityHandler.
						removeCallbacks(userAuthenticationValidityExpiredTask);
			}
			validFingerprintToken = null;
		}
	}

	/**
	 * Encrypt token string.
	 *
	 * @param cipher the cipher
	 * @param token  the token
	 * @return the string
	 */
	private String encryptToken(Cipher cipher, String token) {
		try {
			return Base64.encodeToString(cipher.doFinal(
					token.getBytes(Charset.defaultCharset())), Base64.DEFAULT);
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Gets encrypted token.
	 *
	 * @return the encrypted token
	 */
	private String getEncryptedToken() {
		return preferencesManager.retrieveString(
				FINGERPRINT_TOKEN_PREFERENCE,
				null
		);
	}

	/**
	 * Gets token iv.
	 *
	 * @return the token iv
	 */
	private byte[] getTokenIV() {
		String tokenIVString =
				preferencesManager.retrieveString(
						FINGERPRINT_TOKEN_IV_PREFERENCE,
						null
				);
		// A missing IV makes initCipher fail in decrypt mode, which sends authenticate down the
		// create-new-key path.
		if (tokenIVString == null) {
			return null;
		}
		return Base64.decode(tokenIVString, Base64.DEFAULT);

	}

	/**
	 * Init.
	 *
	 * @param context the context
	 */
	private void init(final Context context) {
		// Without a fingerprint manager, keyStore and keyGenerator stay null. authenticate still
		// never reaches them, because isHardwareDetected then returns false.
		if (fingerprintManager != null) {
			try {
				keyStore = KeyStore.getInstance("AndroidKeyStore");
			} catch (KeyStoreException e) {
				throw new RuntimeException(
						"Failed to get an instance of KeyStore", e);
			}
			try {
				keyGenerator = KeyGenerator.getInstance(
						KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
			} catch (NoSuchAlgorithmException | NoSuchProviderException e) {
				throw new RuntimeException(
						"Failed to get an instance of KeyGenerator", e);
			}
		}
	}

	/**
	 * Init cipher boolean.
	 *
	 * @param cipher the cipher
	 * @return the boolean
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private boolean initCipher(Cipher cipher) {
		return initCipher(cipher, false);
	}

	/**
	 * Save valid fingerprint token.
	 *
	 * @param token the token
	 */
	private void saveValidFingerprintToken(String token) {
		// The milliseconds are seconds * 1000, so 30 gives 30000. The int product overflows above
		// 2147483 seconds. The handler exists only after the first scan has started.
		deleteValidFingerprintToken();
		if (userAuthenticationValidityHandler != null) {
			if (userAuthenticationValidityDurationSeconds > 0) {
				validFingerprintToken = token;
				userAuthenticationValidityHandler.
						postDelayed(
								userAuthenticationValidityExpiredTask,
								userAuthenticationValidityDurationSeconds
										* 1000
						);
			}
		}
	}

	/**
	 * Sets encrypted token.
	 *
	 * @param encryptedToken the encrypted token
	 */
	private void setEncryptedToken(String encryptedToken) {
		preferencesManager.store(encryptedToken,
				FINGERPRINT_TOKEN_PREFERENCE);
	}

	/**
	 * Sets token iv.
	 *
	 * @param tokenIV the token iv
	 */
	private void setTokenIV(byte[] tokenIV) {
		// A null IV removes the stored IV instead of storing it.
		if (tokenIV == null) {
			deleteTokenIV();
			return;
		}
		preferencesManager.store(Base64.encodeToString(tokenIV, Base64.DEFAULT),
				FINGERPRINT_TOKEN_IV_PREFERENCE);
	}

	/**
	 * Authenticate fingerprint auth authentication task.
	 *
	 * @param fingerprintAuthenticationCallback the fingerprint authentication callback
	 * @return the fingerprint auth authentication task
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public FingerprintAuthenticationTask
	authenticate(
			FingerprintAuthenticationCallback
					fingerprintAuthenticationCallback) {
		// Callers must handle a null task here, and also when the cipher cannot be created or a
		// new key cannot be used.
		if (!isFingerprintAuthAvailable()) {
			return null;
		}
		final FingerprintAuthenticationTask fingerprintAuthTask =
				new FingerprintAuthenticationTask();

		// The cached token is delivered synchronously. The returned task never listened, so cancel
		// does nothing useful.
		if (validFingerprintToken != null) {
			fingerprintAuthenticationCallback
					.onAuthenticationSucceeded(validFingerprintToken);
			return fingerprintAuthTask;
		}

		if (userAuthenticationValidityHandler == null) {
			// The no-argument Handler binds to the calling thread's Looper. authenticate must
			// therefore run on a thread with a Looper, and the expiry task runs there.
			userAuthenticationValidityHandler = new Handler();
		}

		final Cipher cipher;
		try {
			// Mode and padding must match the ones set in createKey, or cipher init fails.
			cipher = Cipher.getInstance(
					KeyProperties.KEY_ALGORITHM_AES + "/"
							+ KeyProperties.BLOCK_MODE_CBC + "/"
							+ KeyProperties.ENCRYPTION_PADDING_PKCS7);
		} catch (NoSuchAlgorithmException | NoSuchPaddingException exc) {
			exc.printStackTrace();
			return null;
		}

		final String encryptedFingerprintToken = getEncryptedToken();

		// The decrypt path needs a stored ciphertext, a stored IV and an existing key. If any is
		// missing, the else branch starts over.
		if (encryptedFingerprintToken != null
				&& initCipher(cipher)
				) {
			//noinspection MissingPermission
			fingerprintManager.authenticate(
					new FingerprintManager.CryptoObject(cipher),
					fingerprintAuthTask.cancellationSignal,
					0,
					new AuthenticationCallbackAdapter
							(fingerprintAuthenticationCallback,
									fingerprintAuthTask) {
						@Override
						public void handleAuthenticationSuccess(Cipher cipher) {
							// This cipher comes from the scan result and is the one the platform
							// unlocked.
							sendResult(decryptToken(
									cipher, encryptedFingerprintToken));
						}
					},
					null);
		} else {
			// The order matters: the old ciphertext is useless once createKey replaces the key, so
			// it is dropped before the new key exists.
			deleteEncryptedToken();

			createKey();

			// Init in encrypt mode also stores the fresh IV that the cipher generated.
			if (!initCipher(cipher, true)) {
				return null;
			}

			fingerprintManager.authenticate(
					new FingerprintManager.CryptoObject(cipher),
					fingerprintAuthTask.cancellationSignal,
					0,
					new AuthenticationCallbackAdapter
							(fingerprintAuthenticationCallback,
									fingerprintAuthTask) {
						@Override
						public void handleAuthenticationSuccess(Cipher cipher) {
							// The token is fetched only after a successful scan, because
							// encrypting it needs the unlocked cipher.
							fingerprintTokenRequestor.requestToken(
									new TokenRequestor
											.RequestTokenCallback() {
										@Override
										public void onError(
												int errorCode,
												String errString
										) {
											// A cancelled request is reported as
											// FINGERPRINT_ERROR_ABORTED, and every other requestor
											// error as FINGERPRINT_ERROR_UNRETRIEVED_TOKEN.
											if (errorCode !=
													TokenRequestor
															.ERROR_CANCELED) {
												sendError
														(FINGERPRINT_ERROR_UNRETRIEVED_TOKEN
																, errString);
											} else {
												sendError
														(FINGERPRINT_ERROR_ABORTED,
																errString);
											}
										}

										@Override
										public void onSuccess(
												String fingerprintToken
										) {
											// Storing the ciphertext makes the next authenticate
											// take the decrypt path. Its IV was already stored
											// during cipher init.
											setEncryptedToken(
													encryptToken(
															cipher,
															fingerprintToken)
											);
											sendResult(fingerprintToken);
										}
									}
							);
						}
					},
					null);
		}

		return fingerprintAuthTask;
	}

	/**
	 * Init cipher boolean.
	 *
	 * @param cipher     the cipher
	 * @param initEncode true sets the cipher to encode and false sets the cipher to decode
	 * @return the boolean
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private boolean initCipher(Cipher cipher, boolean initEncode) {
		try {
			// getKey returns null when the key was never created, and initCipher then reports
			// false.
			keyStore.load(null);
			SecretKey key = (SecretKey)
					keyStore.getKey(KEY_NAME, null);

			if (key == null) {
				return false;
			}

			if (initEncode) {
				cipher.init(Cipher.ENCRYPT_MODE, key);
				// The IV is generated anew for each encryption. It is saved so that decryption can
				// rebuild it.
				setTokenIV(cipher.getIV());
			} else {
				byte[] tokenIV = getTokenIV();
				if (tokenIV == null) {
					return false;
				}
				cipher.init(Cipher.DECRYPT_MODE, key,
						new IvParameterSpec(tokenIV));
			}
			return true;
		} catch (KeyPermanentlyInvalidatedException e) {
			// An invalidated key returns false, so that authenticate creates a new key.
			return false;
		} catch (KeyStoreException | CertificateException
				| UnrecoverableKeyException | IOException
				| NoSuchAlgorithmException | InvalidKeyException exc) {
			// These are rethrown unchecked. Any other exception returns false, such as
			// InvalidAlgorithmParameterException from a stored IV of the wrong length.
			throw new RuntimeException("Failed to init Cipher", exc);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Invalidate encrypted token.
	 */
	public void invalidateToken() {
		// The key and IV are kept, but with no ciphertext the next authenticate creates a new key
		// and requests the token again.
		deleteValidFingerprintToken();
		deleteEncryptedToken();
	}

	/**
	 * Sets user authentication validity duration seconds.
	 *
	 * @param secondsDuration the user authentication validity duration seconds
	 */
	public void setUserAuthenticationValidityDurationSeconds(int secondsDuration) {
		this.userAuthenticationValidityDurationSeconds = secondsDuration;
	}

	/**
	 * Will be invalidated by biometric enrollment boolean.
	 *
	 * @return the boolean
	 */
	public boolean willBeInvalidatedByBiometricEnrollment() {
		return KEY_INVALIDATED_BY_BIOMETRIC_ENROLLMENT;
	}

	/**
	 * The interface Fingerprint authentication callback.
	 */
	public interface FingerprintAuthenticationCallback {
		/**
		 * On authentication error.
		 *
		 * @param errorCode the error code
		 * @param errString the err string
		 */
		void onAuthenticationError(int errorCode, CharSequence errString);

		/**
		 * On authentication succeeded.
		 *
		 * @param fingerprintToken the fingerprint token
		 */
		void onAuthenticationSucceeded(String fingerprintToken);

		/**
		 * On authentication help.
		 *
		 * @param helpMsgId the help msg id
		 * @param helpString the help string
		 */
		void onAuthenticationHelp(int helpMsgId, CharSequence helpString);

		/**
		 * On authentication failed.
		 */
		void onAuthenticationFailed();
	}

	/**
	 * The type Fingerprint authentication task.
	 */
	public class FingerprintAuthenticationTask {
		/**
		 * This signal is passed to the platform scan. Cancelling it stops the scan and turns the
		 * reported error into FINGERPRINT_ERROR_ABORTED.
		 */
		private CancellationSignal cancellationSignal =
				new CancellationSignal();
		/**
		 * This is true from adapter construction until an error or a success. A failed match
		 * leaves it true.
		 */
		private boolean listening = false;

		private FingerprintAuthenticationTask() {
		}

		/**
		 * Sets listening.
		 *
		 * @param listening the listening
		 */
		private void setListening(boolean listening) {
			this.listening = listening;
		}

		/**
		 * Cancel.
		 */
		public void cancel() {
			cancellationSignal.cancel();
		}

		/**
		 * Is canceled boolean.
		 *
		 * @return the boolean
		 */
		public boolean isCanceled() {
			return cancellationSignal.isCanceled();
		}

		/**
		 * Is listening boolean.
		 *
		 * @return the boolean
		 */
		public boolean isListening() {
			return listening;
		}
	}

	/**
	 * The type Fingerprint token requestor.
	 */
	public interface TokenRequestor {
		/**
		 * The constant ERROR_CANCELED.
		 */
		public static final int ERROR_CANCELED = 0;
		/**
		 * The constant ERROR_UNRETRIEVABLE_TOKEN.
		 */
		public static final int ERROR_UNRETRIEVABLE_TOKEN =
				1;
		/**
		 * Request token.
		 *
		 * @param requestTokenCallback the request token callback
		 */
		void requestToken(RequestTokenCallback requestTokenCallback);

		/**
		 * The interface Request token callback.
		 */
		public interface RequestTokenCallback {
			/**
			 * On success.
			 *
			 * @param token the token
			 */
			void onSuccess(String token);
			/**
			 * On error.
			 *
			 * @param errorCode the error code
			 * @param errorString the error string
			 */
			void onError(int errorCode, String errorString);
		}
	}

	/**
	 * The type Authentication callback adapter.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private abstract class
	AuthenticationCallbackAdapter
			extends
			FingerprintManager.AuthenticationCallback {

		private FingerprintAuthenticationCallback
				fingerprintAuthenticationCallback;
		private FingerprintAuthenticationTask fingerprintAuthenticationTask;

		/**
		 * Instantiates a new Authentication callback adapter.
		 *
		 * @param fingerprintAuthenticationCallback  the fingerprint authentication callback
		 * @param fingerprintAuthenticationTask the fingerprint authentication task
		 */
		public AuthenticationCallbackAdapter(
				FingerprintAuthenticationCallback
						fingerprintAuthenticationCallback,
				FingerprintAuthenticationTask
						fingerprintAuthenticationTask) {
			this.fingerprintAuthenticationCallback =
					fingerprintAuthenticationCallback;
			this.fingerprintAuthenticationTask =
					fingerprintAuthenticationTask;
			// The task counts as listening as soon as its adapter is built, just before the scan
			// is started.
			this.fingerprintAuthenticationTask
					.setListening(true);
		}

		/**
		 * Handle authentication success.
		 *
		 * @param cipher the cipher
		 */
		public abstract void handleAuthenticationSuccess(Cipher cipher);

		/**
		 * On authentication error.
		 *
		 * @param errMsgId the err msg id
		 * @param errStr   the err str
		 */
		@Override
		public final void onAuthenticationError(
				int errMsgId,
				CharSequence errStr) {
			fingerprintAuthenticationTask
					.setListening(false);
			if (fingerprintAuthenticationCallback != null) {
				// After cancel, the platform's error code is replaced by
				// FINGERPRINT_ERROR_ABORTED, and the platform's message is kept.
				if (fingerprintAuthenticationTask
						.isCanceled()) {
					fingerprintAuthenticationCallback
							.onAuthenticationError(FINGERPRINT_ERROR_ABORTED,
									errStr);
				} else {
					fingerprintAuthenticationCallback
							.onAuthenticationError(errMsgId, errStr);
				}
			}
		}

		/**
		 * On authentication failed.
		 */
		@Override
		public final void onAuthenticationFailed() {
			if (fingerprintAuthenticationCallback != null) {
				fingerprintAuthenticationCallback
						.onAuthenticationFailed();
			}
		}

		/**
		 * On authentication help.
		 *
		 * @param helpMsgId the help msg id
		 * @param helpStr   the help str
		 */
		@Override
		public final void onAuthenticationHelp(int helpMsgId,
											   CharSequence helpStr) {
			if (fingerprintAuthenticationCallback != null) {
				fingerprintAuthenticationCallback.onAuthenticationHelp(
						helpMsgId, helpStr);
			}
		}

		/**
		 * On authentication succeeded.
		 *
		 * @param result the result
		 */
		@Override
		public final void onAuthenticationSucceeded(
				FingerprintManager.AuthenticationResult
						result) {
			fingerprintAuthenticationTask
					.setListening(false);
			// The crypto object is never null here, because both scans are started with a
			// CryptoObject.
			handleAuthenticationSuccess(
					result.getCryptoObject()
							.getCipher()
			);
		}

		/**
		 * Send error.
		 *
		 * @param errorCode  the error code
		 * @param errorString the error string
		 */
		public void sendError(int errorCode, String errorString) {
			if (fingerprintAuthenticationCallback != null) {
				fingerprintAuthenticationCallback
						.onAuthenticationError(errorCode, errorString);
			}
		}

		/**
		 * Send result.
		 *
		 * @param token the fingerprint token
		 */
		public void sendResult(String token) {
			// The token is cached before the callback runs, so a nested authenticate call from the
			// callback already sees it.
			saveValidFingerprintToken(token);
			if (fingerprintAuthenticationCallback != null) {
				fingerprintAuthenticationCallback
						.onAuthenticationSucceeded(token);
			}
		}
	}
}
