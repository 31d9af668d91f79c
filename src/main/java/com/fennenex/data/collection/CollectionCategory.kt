/*
 * Lists four collection categories, each paired with a fixed integer code.
 */
package com.fennenex.data.collection

enum class CollectionCategory(val code: Int) {
    MVP(1),
    MOMENTS(2),
    LEGEND(3),
    SIGNATURE(4);
}
