package com.dravitro.utils

/**
 * Entity class for notifications information.
 *
 */
data class NotificationInfo(
    val title: String?,
    val message: String?
)
