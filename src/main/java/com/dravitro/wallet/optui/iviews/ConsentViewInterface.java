/*
 * View contract for the consent screen, through which logic supplies the loaded user or an error
 * message.
 */
package com.dravitro.wallet.optui.iviews;

import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.gui.framework.ViewInterface;

public interface ConsentViewInterface extends ViewInterface {

    void bindUserAvailable(UserJson user);

    void setError(String errorMessage);
}
