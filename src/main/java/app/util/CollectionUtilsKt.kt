package app.util

@Suppress("NOTHING_TO_INLINE") // Syntactic sugar.
public inline fun <T : Any> MutableCollection<T>.addIfNotNull(o: T?) {
    if (o != null) {
        add(o)
    }
}

/**
 * Leaves headroom for HashMap's default 0.75 load factor. For example, i = 6 gives 6 + 2 + 1 = 9,
 * and 9 * 0.75 = 6.75 holds 6. Values below 3 give 3.
 */
public inline fun capacityFor(i: Int): Int = if (i >= 3) i + i / 3 + 1 else 3

/**
 * Sizes 0 and 1 return new read-only lists. Larger sizes return this same list, trimmed.
 */
public fun <T> ArrayList<T>.toCompactList(): List<T> = when (size) {
    0 -> emptyList()
    1 -> listOf(first())
    else -> apply { trimToSize() }
}

@Suppress("NOTHING_TO_INLINE") // Syntactic sugar.
public inline fun <T> Iterable<T>.associateWithIndex(): Map<T, Int> =
    mapIndexed { i, a -> a to i }.toMap(LinkedHashMap<T, Int>())

/**
 * Creates a [HashMap] instance with sufficient capacity to hold
 * up to [i] elements without rehashing.
 */
public inline fun <K, V> newHashMap(i: Int): HashMap<K, V?> = HashMap(capacityFor(i))

/**
 * Creates a [HashSet] instance with sufficient capacity to hold
 * up to [i] elements without rehashing.
 */
public inline fun <T> newHashSet(i: Int): HashSet<T?> = HashSet(capacityFor(i))

/**
 * Creates a [LinkedHashSet] instance with sufficient capacity to hold
 * up to [i] elements without rehashing.
 */
public inline fun <T> newLinkedHashSet(i: Int): LinkedHashSet<T?> =
    LinkedHashSet(capacityFor(i))
