/*
 * Pairs an image URL with a mutable flag; the factory wraps each URL of a list in order, every
 * flag starting false.
 */
package com.bellelin.cut.ui.fragment

data class MoreImageData(val url: String, var boolean: Boolean) {
    companion object {
        @JvmStatic
        fun changeMoreImageData(arrayList: List<String>): List<MoreImageData> = ArrayList<MoreImageData>().apply {
            arrayList.forEach {
                add(MoreImageData(it, false))
            }
        }
    }

    override fun toString(): String {
        return "MoreImageData(url=$url, boolean=$boolean)"
    }
}
