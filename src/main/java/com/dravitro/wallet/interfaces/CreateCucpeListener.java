package com.dravitro.wallet.interfaces;

import com.dravitro.wallet.domain.Pin;

/**
 * Gets the PIN typed by the user, turned into positions on the server's stripe.
 */
public interface CreateCucpeListener extends Callback<Pin> {
}
