/*
 * String-list helpers: an order-insensitive comparison and a helper that turns a null or empty
 * list into null.
 */
package cn.ralneza.android.core.base.util.ktx

fun List<String>.contentSame(otherList: List<String>): Boolean {
    return try {
        // Duplicates are not counted: ["a","a","b"] and ["a","b","b"] compare as equal.
        containsAll(otherList) && otherList.containsAll(this) && otherList.size == this.size
    } catch (e: Throwable) {
        false
    }
}

fun emptyReturnNull(list: List<String>?): List<String>? {
    return if (list == null || list.isEmpty()) null else list
}
