/*
 * Static entry point that serializes an IdLayoutLineStyle through the internal toJson extension in
 * IdLayoutUtils.
 */
package com.belritra.datacapture.id.ui.serialization

import com.belritra.datacapture.id.ui.IdLayoutLineStyle

object IdLayoutLineStyleSerializer {

    @JvmStatic
    fun toJson(style: IdLayoutLineStyle): String {
        return style.toJson()
    }
}
