/*
 * Holds one collection tab's colour and image resource ids, label and footballers.
 */
package com.fennenex.core.collection

import com.fennenex.data.footballer.Footballer

data class CollectionTabContent(
    val backgroundColor: Int,
    val imageResId: Int,
    val tabText: String,
    val items: List<Footballer>
)
