/*
 * Renders the PIN authorization screen: the SecureKeypadView is shown on tvFakePin, and after each
 * key the length of that view drives four indicator images and logic.checkPin. The logic reads the
 * entered Pin via getCode and reports back through pinError, clearPin, reloadCucpe and
 * setupFingerprintLayout. A keypad validation error shows the too-short message only when the
 * entry is below the minimum length.
 */
package com.dravitro.wallet.gui.layouts;

import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.domain.Pin;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.gui.iviews.AuthorizationViewInterface;
import com.dravitro.wallet.gui.logic.AuthorizationLogicInterface;
import com.dravitro.wallet.gui.views.AbstractKeypadView;
import com.dravitro.wallet.gui.views.SecureKeypadView;

/**
 * Authorization layout containing PIN input module and some buttons
 */
public class AuthorizationLayoutComponent extends LayoutComponent implements AuthorizationViewInterface {

	protected TextView tvTitle;
	protected TextView tvFakePin;
	protected TextView tvMessage;
	protected TextView tvError;

	protected ImageView ivInfo;
	protected ImageView ivLock;
	
	protected SecureKeypadView skvKeypad;
	protected ImageView ivPin0;
	protected ImageView ivPin1;
	protected ImageView ivPin2;
	protected ImageView ivPin3;

	protected AuthorizationLogicInterface logic;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_authorization;
	}

	@Override
	public void setupViews(DataBundle data) {
		// text input
		skvKeypad.setKeyListener(new AbstractKeypadView.OnKeyListener() {
			@Override
			public void onKey(AbstractKeypadView source, int key) {
				// Length is read from tvFakePin, the view the keypad was shown on; for example,
				// with two digits len is 2, the first two indicators fill and checkPin receives 2.
				int len = tvFakePin.length();
				updatePinLayout(len);
				logic.checkPin(len);
			}
		});
		skvKeypad.setKeypadActionListener(new AbstractKeypadView.OnKeypadActionListener<Pin>(){
			@Override
			public void onEmptyBack(AbstractKeypadView source) {
				// nothing to do 
			}

			@Override
			public void onValidationError(AbstractKeypadView source, int length, int minimumLength, int maximumLength) {
				// Entries over the maximum length raise no message here.
				if(length < minimumLength) {
					pinTooShortError();
				}
			}

			@Override
			public void onDone(AbstractKeypadView source, Pin value) {
				// nothing to do
			}
		});
		// The keypad is shown during setup so the screen opens ready for input; pinError shows it
		// again with the same arguments.
		skvKeypad.show(tvFakePin, 4);
	}

	@Override
	public void bindViews() {
		tvTitle = (TextView)bind(R.id.tv_title);
		tvFakePin = (TextView)bind(R.id.tv_fake_pin);
		tvMessage = (TextView)bind(R.id.tv_message);
		tvError = (TextView)bind(R.id.tv_error);

		ivInfo = (ImageView)bind(R.id.iv_info);
		ivLock = (ImageView)bind(R.id.iv_lock);

		skvKeypad = (SecureKeypadView)bind(R.id.skv_keypad);

		ivPin0 = (ImageView)bind(R.id.iv_pin_0);
		ivPin1 = (ImageView)bind(R.id.iv_pin_1);
		ivPin2 = (ImageView)bind(R.id.iv_pin_2);
		ivPin3 = (ImageView)bind(R.id.iv_pin_3);
	}

	/**
	 * Update pin fields
	 * @param length number of digits entered
	 */
	protected void updatePinLayout(int length) {
		// Each case sets all four images, so no indicator keeps a stale state; a length outside 0
		// to 4 matches no case and leaves the images as they were.
		switch(length) {
			case 0:
				setPinOff(ivPin0);
				setPinOff(ivPin1);
				setPinOff(ivPin2);
				setPinOff(ivPin3);
				break;
			case 1:
				setPinOn(ivPin0);
				setPinOff(ivPin1);
				setPinOff(ivPin2);
				setPinOff(ivPin3);
				break;		  				
			case 2:
				setPinOn(ivPin0);
				setPinOn(ivPin1);
				setPinOff(ivPin2);
				setPinOff(ivPin3);
				break;		  				
			case 3:
				setPinOn(ivPin0);
				setPinOn(ivPin1);
				setPinOn(ivPin2);
				setPinOff(ivPin3);
				break;		  				
			case 4:
				setPinOn(ivPin0);
				setPinOn(ivPin1);
				setPinOn(ivPin2);
				setPinOn(ivPin3);
				break;		  				
		}
	}
	
	protected void setPinOn(ImageView iv) {
		iv.setImageResource(R.drawable.pin_number_full);
	}
	
	protected void setPinOff(ImageView iv) {
		iv.setImageResource(R.drawable.pin_number_empty);
	}

	/**
	 * Set fingerprint on
	 */
	@Override
	public void setupFingerprintLayout() {
		// show fingerprint layout
		ivLock.setImageResource(R.drawable.ic_fingerprint_big);
		// The fingerprint message is fixed text rather than a string resource, unlike the
		// too-short error.
		String msg = "Conferma l'operazione posizionando il dito sul lettore fingerprint o procedi inserendo il PIN CODE";
		tvMessage.setText(msg);
	}

	/**
	 * Reload keypad
	 */
	@Override
	public void reloadCucpe() {
		// The null checks here and in clearPin and pinError skip the keypad calls when bindViews
		// has not run yet.
		if(skvKeypad != null) {
			skvKeypad.reload();
		}
	}
	
	@Override
	public void setLogicInterface(LogicInterface li) {
		logic = (AuthorizationLogicInterface)li;
	}

	@Override
	public Pin getCode() {
		// Unlike the other keypad calls, this one has no null check, so bindViews must have run.
		return skvKeypad.getCode();
	}

	@Override
	public void clearPin() {
		if(skvKeypad != null) {
			skvKeypad.clear();
		}
	}

	@Override
	public void pinError(String error) {
		// The error text stays visible while the entry is cleared, the keypad reloaded and then
		// shown again on tvFakePin, in that order.
		tvError.setText(error);
		if(skvKeypad != null) {
			skvKeypad.clear();
			skvKeypad.reload();
			skvKeypad.show(tvFakePin, 4);
		}
	}

	protected void pinTooShortError() {
		tvError.setText(R.string.data_message_pin_too_short);
	}
}
