package com.bramerel.dropin.core.utils

private const val TAG = "StringsUtil"

/**
 * Splits the list into consecutive chunks of `sectionSize`, where the last chunk holds the
 * remainder. For example, 7 items with size 3 give chunks of 3, 3 and 1. An empty list returns
 * empty before the size check, so it never throws.
 */
fun <T> List<T>.splitBySize(sectionSize: Int): List<List<T>> {
    val sectionList = mutableListOf<List<T>>()
    when {
        this.isEmpty() -> {
            return emptyList()
        }
        sectionSize <= 0 ->{
            throw IllegalArgumentException("sectionSize must > 0")
        }
        // The receiver itself is added as the only section, not a copy of it.
        sectionSize > this.size ->  sectionList.add(this)
        else -> {
            val size = this.size / sectionSize
            val remainder = this.size % sectionSize
            for (i in 0..size) {
                val startIndex = i * sectionSize
                var endIndex = startIndex + sectionSize
                // With 7 items and size 3, the pass with i=2 computes end 9, which is clamped to
                // 6+1=7. When the size divides evenly, the extra final pass gets an empty range
                // and adds nothing.
                if (endIndex > this.size) endIndex = startIndex + remainder
                if (endIndex > startIndex) sectionList.add(this.subList(startIndex, endIndex))
            }
        }
    }
    return sectionList
}
