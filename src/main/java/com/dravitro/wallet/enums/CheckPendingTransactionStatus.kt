/*
 * Closed set of outcomes for a pending-transaction check, each carrying a Long status; only
 * Pending takes a caller-supplied value.
 */
package com.dravitro.wallet.enums

sealed class CheckPendingTransactionStatus(
    open val status: Long,
) {
    data class Pending(override val status: Long): CheckPendingTransactionStatus(status)
    object NoPending: CheckPendingTransactionStatus(0)
    object Error: CheckPendingTransactionStatus(-1)
}
