/*
 * Static entry point that serializes a TextHintPosition through the internal toJson extension in
 * IdLayoutUtils.
 */
package com.belritra.datacapture.id.ui.serialization

import com.belritra.datacapture.id.ui.TextHintPosition

object TextHintPositionSerializer {

    @JvmStatic
    fun toJson(position: TextHintPosition): String {
        return position.toJson()
    }
}
