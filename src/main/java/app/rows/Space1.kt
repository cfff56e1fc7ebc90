package app.rows

/**
 * space item
 *
 * @param spaceInDP the space in dp.
 */
data class Space1(
    val spaceInDP: Int = 0,
) : RowItem
