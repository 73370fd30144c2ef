package util

import app.common.utils.IdUtils

/** True for an id made on the device (IdUtils.fromUuid) that the server has not seen yet. */
fun String.isLocalShoppingListId(): Boolean = startsWith(IdUtils.LOCAL_PREFIX)
