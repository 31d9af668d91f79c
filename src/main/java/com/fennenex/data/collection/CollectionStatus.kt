/*
 * Lists item availability states; CollectionItem.canBuy compares against the code of EXISTS.
 */
package com.fennenex.data.collection

enum class CollectionStatus(val code: Int) {
    UNKNOWN(0),
    FUTURE(1),
    EXISTS(2),
    SOLD_OUT(3);

}
