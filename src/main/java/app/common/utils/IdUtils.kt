package app.common.utils

import java.util.UUID

/** Ids made on the device for what the server has not seen yet. */
object IdUtils {
    const val LOCAL_PREFIX = "local-"

    fun fromUuid(uuid: UUID): String = LOCAL_PREFIX + uuid
}
