package com.dravitro.wallet.api.interfaces;

import com.dravitro.wallet.api.messages.models.UserJson;

/**
 * How the host app signs its user in to the wallet: the user it builds, its hash and password.
 */
public interface LoginStrategy {
    UserJson buildUser();

    String getHash();

    String getPassword();
}
