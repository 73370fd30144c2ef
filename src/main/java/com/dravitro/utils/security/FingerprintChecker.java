package com.dravitro.utils.security;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

/**
 * In charge of checking if device is capable of using Android's fingerprint feature.
 *
 */
public class FingerprintChecker {
	/**
	 * The Fingerprint manager.
	 */
	protected FingerprintManager fingerprintManager;
	/**
	 * The Keyguard manager.
	 */
	protected KeyguardManager keyguardManager;

	/**
	 * Instantiates a new Fingerprint checker.
	 *
	 * @param context the context
	 */
	public FingerprintChecker(final Context context) {
		init(context);
	}

	/**
	 * Init.
	 *
	 * @param context the context
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void init(final Context context) {
		// Both managers are looked up only on API 23 and above. Below that they stay null, and
		// every check in this class returns false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			keyguardManager = context.getSystemService(KeyguardManager.class);
			fingerprintManager = context.getSystemService(FingerprintManager.class);
		}
	}

	/**
	 * Has enrolled fingerprints boolean.
	 *
	 * @return the boolean
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public boolean hasEnrolledFingerprints() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& fingerprintManager != null) {
			//noinspection MissingPermission
			return fingerprintManager.hasEnrolledFingerprints();
		}
		return false;
	}

	/**
	 * Is fingerprint auth available boolean.
	 *
	 * @return the boolean
	 */
	public boolean isFingerprintAuthAvailable() {
		// All three must hold, and the keyguard is checked first. A device with a sensor but no
		// secure lock screen, or with no enrolled fingerprint, reports auth as unavailable.
		return isKeyguardSecure() && isHardwareDetected() && hasEnrolledFingerprints();
	}

	/**
	 * Is hardware detected boolean.
	 *
	 * @return the boolean
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public boolean isHardwareDetected() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& fingerprintManager != null) {
			//noinspection MissingPermission
			return fingerprintManager.isHardwareDetected();
		}
		return false;
	}

	/**
	 * Is keyguard secure boolean.
	 *
	 * @return the boolean
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public boolean isKeyguardSecure() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& keyguardManager != null) {
			return keyguardManager.isKeyguardSecure();
		}
		return false;
	}
}
