package grouping

/**
 * How the shopping list's products are grouped: by department (category) or by taken state. The
 * choice is stored by name.
 */
enum class GroupBy {
    CATEGORIES,
    TAKEN
}
