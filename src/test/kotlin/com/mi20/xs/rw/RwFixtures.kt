/*
 * Helpers for the rw tests that create tasks and services through the app's own API calls, then
 * read and change the stub server's store directly to check the results. Every read or cash change
 * holds the lock on StubServer.store, so it cannot interleave with requests answered on other
 * threads. task and service block until the server answers and then return the id of the newest
 * row, so a user must already be signed in. The last helpers read the Intents and dialogs that
 * Robolectric records for an activity.
 */
package com.mi20.xs.rw

import android.app.Activity
import android.content.Intent
import com.google.gson.JsonObject
import com.mi20.xs.http.Api
import com.mi20.xs.stub.server.StubServer
import com.mi20.xs.stub.server.WalletArea
import com.mi20.xs.util.HttpUtils
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Task and service fixtures: rows are made through the app's own API as the signed-in user. */
object RwFixtures {
    fun cash(userId: String): Double = synchronized(StubServer.store) { WalletArea.cash(StubServer.store, userId) }

    fun giveCash(userId: String, yuan: Double) =
        synchronized(StubServer.store) { WalletArea.addCash(StubServer.store, userId, yuan) }

    /**
     * The id string is parsed with toLong, so a non-numeric id throws NumberFormatException
     * instead of giving null.
     */
    fun row(table: String, id: String): JsonObject? = synchronized(StubServer.store) { StubServer.store.table(table)[id.toLong()] }

    fun rows(table: String): List<JsonObject> = synchronized(StubServer.store) { StubServer.store.table(table).values.toList() }

    /**
     * The newest row is taken to be the last key the table iterates, which holds only while keys
     * iterate in creation order. It throws NoSuchElementException on an empty table.
     */
    private fun lastId(table: String) = synchronized(StubServer.store) { StubServer.store.table(table).keys.last().toString() }

    /** A task the signed-in user publishes and pays from the balance (given to them first) unless [paid] is false. */
    fun task(userId: String, description: String, price: String = "10", shares: Int = 2, paid: Boolean = true, images: List<String> = listOf()): String {
        // The owner is credited exactly what the task costs before publishing: price "10" with 2
        // shares adds 10.0 × 2 = 20.0 yuan.
        if (paid) giveCash(userId, price.toDouble() * shares)
        val body = mapOf(
            "description" to description, "amountType" to 1, "unitPrice" to price, "totalShares" to "$shares",
            "sceneType" to "online", "showBalance" to true, "imageUrls" to images, "payType" to "3"
        )
        // toBlocking().first() waits for the answer, so the row exists before lastId reads it.
        Api.getComApi().addTask(HttpUtils.getJson(body)!!).toBlocking().first()
        return lastId("task")
    }

    /** A service the signed-in user publishes. */
    fun service(description: String, price: String = "20", shares: Int = 3): String {
        val body = mapOf(
            "description" to description, "unitPrice" to price, "priceType" to 1, "totalShares" to "$shares",
            "sceneType" to "online", "imageUrls" to listOf<String>()
        )
        Api.getComApi().addServe(HttpUtils.getJson(body)!!).toBlocking().first()
        return lastId("service")
    }

    fun taskIntent(activity: Class<out Activity>, id: String): Intent =
        Intent(org.robolectric.RuntimeEnvironment.getApplication(), activity).putExtra("id", id)

    /**
     * Robolectric removes the Intent it returns from its queue, so each call gives the next
     * activity started, or null once none is left.
     */
    fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /** Clicks a view of the latest dialog (XPopup popups and DialogUtil dialogs are both dialogs). */
    fun clickInDialog(id: Int) = ShadowDialog.getLatestDialog().findViewById<android.view.View>(id).performClick()
}
