/*
 * Static entry point that serializes an IdLayoutStyle through the internal toJson extension in
 * IdLayoutUtils.
 */
package com.belritra.datacapture.id.ui.serialization

import com.belritra.datacapture.id.ui.IdLayoutStyle

object IdLayoutStyleSerializer {

    @JvmStatic
    fun toJson(style: IdLayoutStyle): String {
        return style.toJson()
    }
}
