/*
 * Holds one user's login inputs and turns them into a UserJson request on demand. buildUser maps
 * the stored values onto a new object, and getHash and getPassword give the same raw values back
 * to the login API.
 */
package com.dravitro.slplugin.login;

import android.text.TextUtils;

import com.dravitro.wallet.api.interfaces.LoginStrategy;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.domain.PhoneNumber;

public class GalrivexLoginStrategy implements LoginStrategy {

    private String hashCf;
    private String password;
    private String cardHash;
    private PhoneNumber cellphone;
    private String externalSessionId;

    /**
     * The values are stored as given, with no checks; null is allowed for each one.
     */
    public GalrivexLoginStrategy(String hashCf,
                               String password,
                               String cardHash,
                               PhoneNumber cellphone,
                               String externalSessionId) {
        this.hashCf = hashCf;
        this.password = password;
        this.cardHash = cardHash;
        this.cellphone = cellphone;
        this.externalSessionId = externalSessionId;
    }

    /**
     * Each call returns a new UserJson, so callers do not share one instance.
     */
    @Override
    public UserJson buildUser() {
        UserJson user = new UserJson();

        // 1. Setup user id
        user.setId(hashCf);

        // 2. Setup user password
        if(password != null && !TextUtils.isEmpty(password)) {
            user.setPwd(password);
        }

        // 3. Setup external user id
        user.setExternalId(cardHash);

        // 4. Setup phone number
        user.setCellphone(cellphone);

        // 5. Setup external session id
        user.setExternalSessionId(externalSessionId);


        return user;
    }

    @Override
    public String getHash() {
        // The same value that buildUser puts in as the user id.
        return hashCf;
    }

    @Override
    public String getPassword() {
        // Returns the raw field, so an empty string comes back here even though buildUser skips
        // it.
        return password;
    }
}
