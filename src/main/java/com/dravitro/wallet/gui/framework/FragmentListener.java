/*
 * Callback through which a fragment reports closing and messages to its owner.
 */
package com.dravitro.wallet.gui.framework;

import com.dravitro.utils.data.DataBundle;

public interface FragmentListener {
    void onClose(DataBundle data);

    void onMessage(int messageId, DataBundle data);
}
