package kotlin

@JvmInline
value class Oooo000_2(private val array: IntArray) : Collection<UInt> {

    override val size: Int get() = array.size

    /**
     * Compares bit patterns, so 4294967295u matches an element stored as -1.
     */
    override fun contains(element: UInt): Boolean = array.contains(element.toInt())

    override fun containsAll(elements: Collection<UInt>): Boolean = elements.all { contains(it) }

    override fun isEmpty(): Boolean = array.isEmpty()

    /**
     * 返回一个用于访问数组中的元素的迭代器。
     * */
    override fun iterator(): Iterator<UInt> = OooO00o(array)

    /**
     * Walks the array in index order and throws NoSuchElementException once every element has been
     * returned.
     */
    private class OooO00o(array: IntArray) : Iterator<UInt> {
        /**
         * index
         * */
        private var ˆ = 0

        private val ʿ: IntArray = array

        /**
         * 检查是否有待访问的元素。
         * */
        override fun hasNext() = ˆ < ʿ.size

        override fun next(): UInt = ʻ()

        /**
         * 返回数组中的下一个元素，如果没有下一个元素则抛出[NoSuchElementException]。
         * */
        fun ʻ(): UInt {
            // 如果索引值大于等于[ʿ]长度，会抛出[NoSuchElementException]。
            if (ˆ >= ʿ.size) throw NoSuchElementException(ˆ.toString())
            // 返回下一个元素并将[ˆ]值自增。
            return ʿ[ˆ++].toUInt()
        }
    }
}
