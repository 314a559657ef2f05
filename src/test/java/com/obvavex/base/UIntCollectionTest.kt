/*
 * Checks size, emptiness, membership and iteration of UIntCollection. The stored -1 shows up as
 * 4294967295u, and the iterator throws once it is exhausted.
 */
package com.obvavex.base

import org.junit.Assert.*
import org.junit.Test

class UIntCollectionTest {

    @Test
    fun readsIntArrayAsUInts() {
        val values: Collection<UInt> = UIntCollection(intArrayOf(1, -1, 7))
        assertEquals(3, values.size)
        assertFalse(values.isEmpty())
        assertTrue(UIntCollection(IntArray(0)).isEmpty())
        assertTrue(4294967295u in values)
        assertFalse(2u in values)
        // containsAll needs every element, so the single missing 2u makes it false.
        assertTrue(values.containsAll(listOf(7u, 1u)))
        assertFalse(values.containsAll(listOf(7u, 2u)))

        val iterator = values.iterator()
        assertEquals(listOf(1u, 4294967295u, 7u), List(3) { iterator.next() })
        assertFalse(iterator.hasNext())
        assertThrows(NoSuchElementException::class.java) { iterator.next() }
    }
}
