/*
 * Fetches the album players from the server on a worker thread and turns each JSON player into a
 * CollectionItem with its optional rookie promotion. It then hands the list back on the main
 * thread. execute stores the callback and queues run, and run does the request, parsing, counter
 * reset and error checks in that order. Any exception along that path ends in the connection-error
 * notification instead of success.
 */
package com.fennenex.core.collection.interactor

import com.fennenex.busevents.navigation.OnAvailableCollectionsUpdate
import com.fennenex.connect.Connect
import com.fennenex.data.Data
import com.fennenex.data.collection.CollectionItem
import com.fennenex.data.user.UserManager
import com.fennenex.executor.InteractorImpl
import com.fennenex.lib.error.ErrorManager
import com.fennenex.model.promotions.RookiePromotion
import com.google.gson.GsonBuilder

import de.greenrobot.event.EventBus

import java.io.IOException

import org.json.JSONObject

class GetCollectionListImpl : InteractorImpl(), GetCollectionList
{
    private var callbackGetCollectionList: GetCollectionList.Callback? = null

    // The callback is stored before queuing because notifyOnGetCollectionListSuccess reads it
    // later and asserts it is non-null.
    override fun execute(callback: GetCollectionList.Callback) {
        this.callback = callback
        callbackGetCollectionList = callback
        threadExecutor.run(this)
    }

    override fun run() {
        try {
            var connectResult: String
            try {
                connectResult = Connect.getInstance().execute("Players/getAlbumPlayers", null)
            } catch (e: IOException) {
                notifyOnConnectionError(e.message)
                return
            }

            updateData(connectResult)
            val jsonObject = JSONObject(connectResult)
            val listPlayers = Data.getInstance(jsonObject).getJSONArray("Players").toJSONArray()
            val listCollectionItems = ArrayList<CollectionItem>()
            val gsonBuilder = GsonBuilder().create()

            if (listPlayers.length() > 0) {
                for (i in 0 until listPlayers.length()) {
                    // Each player object is written back to a string so Gson can map its fields
                    // onto CollectionItem.
                    val collectionItem = gsonBuilder.fromJson(Data.getInstance(listPlayers).getJSONObject(i).toJSONObject().toString(), CollectionItem::class.java)
                    val rookieObject = Data.getInstance(listPlayers).getJSONObject(i).getJSONObject("offer_promotion").toJSONObject()
                    // An empty offer_promotion object means no promotion. A non-empty one that
                    // newInstance cannot build throws at !!, and the outer catch reports that as a
                    // connection error.
                    if (rookieObject.length() != 0) {
                        val rookiePromotion = RookiePromotion.newInstance(rookieObject)!!
                        collectionItem.setRookiePromo(rookiePromotion)
                    }
                    listCollectionItems.add(collectionItem)
                }
            }

            // ------------------------------------------------------------------------------------
            // * Avisamos a la burbuja de las colecciones de que no quedan jugadores nuevos *
            UserManager.getInstance().user.sections.team.availableCollections = 0
            EventBus.getDefault().post(OnAvailableCollectionsUpdate())
            // ------------------------------------------------------------------------------------

            notifyStatusServerError(jsonObject)
            // The counter is reset and the event posted even when the server reports an error;
            // success is delivered only when check returns false.
            if (!ErrorManager.getInstance().check(jsonObject)) {
                notifyOnGetCollectionListSuccess(listCollectionItems)
            }
        } catch (e: Exception) {
            notifyOnConnectionError(e.message)
        }
    }

    private fun notifyOnGetCollectionListSuccess(listCollectionItems: List<CollectionItem>) {
        mainThread.post {
            callbackGetCollectionList!!.onGetCollectionListSuccess(listCollectionItems)
        }
    }
}
