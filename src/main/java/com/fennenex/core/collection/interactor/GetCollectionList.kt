/*
 * Contract for loading the collection list; results arrive through a callback extending the shared
 * interactor callback.
 */
package com.fennenex.core.collection.interactor

import com.fennenex.data.collection.CollectionItem
import com.fennenex.executor.Interactor

interface GetCollectionList
{
    fun execute(callback: Callback)

    interface Callback : Interactor.Callback {
        fun onGetCollectionListSuccess(listCollectionItems: List<CollectionItem>)
    }
}
