/*
 * Read-only Collection<UInt> view over an IntArray, kept as an inline value class. Each element is
 * reinterpreted bit for bit, so -1 reads as 4294967295u.
 */
package kotlin

@JvmInline
value class UIntCollection(private val array: IntArray) : Collection<UInt> {

    override val size: Int get() = array.size

    /**
     * Compares bit patterns, so 4294967295u matches an element stored as -1.
     */
    override fun contains(element: UInt): Boolean = array.contains(element.toInt())

    /**
     * Every element must be found. An empty argument gives true.
     */
    override fun containsAll(elements: Collection<UInt>): Boolean = elements.all { contains(it) }

    override fun isEmpty(): Boolean = array.isEmpty()

    /**
     * 返回一个用于访问数组中的元素的迭代器。
     * */
    override fun iterator(): Iterator<UInt> = ArrayIterator(array)

    /**
     * Walks the array in index order and throws NoSuchElementException once every element has been
     * returned.
     */
    private class ArrayIterator(private val array: IntArray) : Iterator<UInt> {
        // Index of the next element to return. It only ever grows.
        private var index = 0

        /**
         * 检查是否有待访问的元素。
         * */
        override fun hasNext() = index < array.size

        // next and nextUInt share one cursor, so mixing them never repeats an element.
        override fun next(): UInt = nextUInt()

        /**
         * 返回数组中的下一个元素，如果没有下一个元素则抛出[NoSuchElementException]。
         * */
        fun nextUInt(): UInt {
            // 如果索引值大于等于[array]长度，会抛出[NoSuchElementException]。
            if (index >= array.size) throw NoSuchElementException(index.toString())
            // 返回下一个元素并将[index]值自增。
            return array[index++].toUInt()
        }
    }
}
