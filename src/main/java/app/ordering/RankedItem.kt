package app.ordering

/**
 * Order used to sort the items: by sort key, and on equal keys primary items come before secondary
 * ones.
 */
abstract class RankedItem : Comparable<RankedItem> {

    /**
     * It defines the order used to sort the items: by sort key, and on equal keys primary items
     * come before secondary ones.
     */
    abstract fun getSortKey(): SortKey

    abstract fun isPrimary(): Boolean

    override fun compareTo(other: RankedItem): Int {
        val order = getSortKey().compareTo(other.getSortKey())
        return if (order == 0) {
            // On equal keys, a secondary item compared with a primary one returns 1, so the
            // primary item sorts first.
            if (!isPrimary() && other.isPrimary()) {
                order + 1
            } else if (isPrimary() && !other.isPrimary()) {
                order - 1
            } else {
                order
            }
        } else {
            order
        }
    }

}
