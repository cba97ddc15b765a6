/*
 * Copies a collection into an array while tolerating an iterator that yields more or fewer
 * elements than size reported. Both functions allocate from collection.size, fill from the
 * iterator, grow by about half when more elements arrive, and trim when fewer do. The second
 * function reuses the caller's array when it is large enough. Both return early when the
 * collection is empty.
 */
@file:JvmName("CollectionToArray")

package kotlin.jvm.internal

// Largest array size that is still attempted when growing
private const val MAX_SIZE = Int.MAX_VALUE - 2

fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) return empty

    val it = collection.iterator()
    if (!it.hasNext()) return empty

    var result = arrayOfNulls<Any?>(size)
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) {
                return result
            }

            // Grow by about half, capped at MAX_SIZE
            var newSize = (i * 3 + 1).ushr(1)
            // Example: i = 10 gives 31 ushr 1 = 15. newSize falls to i or below only when i*3+1
            // exceeds the unsigned 32-bit range. The size is then capped at MAX_SIZE, or an
            // OutOfMemoryError is thrown if already there.
            if (newSize <= i) {
                if (i >= MAX_SIZE) {
                    throw OutOfMemoryError()
                }
                newSize = MAX_SIZE
            }
            result = result.copyOf(newSize)
        } else {
            if (!it.hasNext()) {
                // Fewer elements arrived than size promised, so the result is trimmed to the count
                // actually read.
                return result.copyOf(i)
            }
        }
    }
}

fun <T> toArray(collection: Collection<*>, array: Array<T?>): Array<T?> {
    val size = collection.size
    if (size == 0) {
        // Following the Collection.toArray(T[]) convention, a null at index 0 marks the end.
        if (array.isNotEmpty()) {
            array[0] = null
        }
        return array
    }

    val it = collection.iterator()
    if (!it.hasNext()) {
        if (array.isNotEmpty()) {
            array[0] = null
        }
        return array
    }

    @Suppress("UNCHECKED_CAST")
    var result: Array<T?> = if (size <= array.size) {
        array
    } else {
        // A reflective allocation keeps the caller's runtime component type.
        java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<T?>
    }

    var i = 0
    while (true) {
        @Suppress("UNCHECKED_CAST")
        result[i++] = it.next() as T
        if (i >= result.size) {
            if (!it.hasNext()) {
                return result
            }

            // Grow by about half, capped at MAX_SIZE
            var newSize = (i * 3 + 1).ushr(1)
            if (newSize <= i) {
                if (i >= MAX_SIZE) {
                    throw OutOfMemoryError()
                }
                newSize = MAX_SIZE
            }
            result = java.util.Arrays.copyOf(result, newSize)
        } else {
            if (!it.hasNext()) {
                // When the caller's array has spare room, a null after the last element marks the
                // end. Otherwise a trimmed copy is returned.
                if (result === array) {
                    array[i] = null
                    return array
                }
                return java.util.Arrays.copyOf(result, i)
            }
        }
    }
}

/**
 * One shared zero-length array is returned for every empty input.
 */
private val empty = arrayOfNulls<Any>(0)
