/*
 * Iterates an array by index. When next runs past the end, it restores the index before throwing
 * NoSuchElementException.
 */
package kotlin.jvm.internal

private class ArrayIterator<T>(private val array: Array<T>) : Iterator<T> {
    private var index = 0

    override fun hasNext() = index < array.size
    override fun next() = try {
        array[index++]
    } catch (e: ArrayIndexOutOfBoundsException) {
        index--
        throw NoSuchElementException(e.message)
    }
}
