/*
 * Value key for a pick item: two keys are equal only when both the item data and the state match.
 */
package com.belritra.datacapture.barcode

import com.belritra.datacapture.barcode.pick.capture.BarcodePickState

class PickKey(private val itemData: String, private val state: BarcodePickState) {
    val mState: BarcodePickState get() = state
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PickKey) {
            return false
        }
        if (itemData != other.itemData) {
            return false
        }
        if (state != other.state) {
            return false
        }
        return true
    }

    /**
     * Combines the two hashes as 31 * itemData hash + state hash, so equal keys get equal hashes.
     */
    override fun hashCode(): Int {
        var result = itemData.hashCode()
        result = 31 * result + state.hashCode()
        return result
    }

    override fun toString(): String = "Key(itemData=$itemData, state=$state)"
}
