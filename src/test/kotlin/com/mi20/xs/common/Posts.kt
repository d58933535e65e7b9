/*
 * Shared test helpers. storePost writes a post row straight into the stub server's store, and
 * postBean reads that row back through PostArea as the Post bean a given viewer would receive;
 * both hold the store's lock. launchMain, allFragments, itemView and started build and inspect
 * screens under Robolectric. A post must be stored, and the viewer must exist in the store, before
 * postBean is called.
 */
package com.mi20.xs.common

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.mi20.xs.bean.Post
import com.mi20.xs.idleUntil
import com.mi20.xs.main.activity.MainActivity
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.stub.server.PostArea
import com.mi20.xs.stub.server.StubServer
import com.mi20.xs.stub.server.obj
import org.robolectric.Robolectric

/** A post by [userId] as addPost stores it; returns its id. */
fun storePost(userId: String, content: String, images: String = "", video: String? = null, communityId: Long = 0): Long = synchronized(StubServer.store) {
    // nextId hands out the id for the "post" sequence, and that id also keys the new row in the
    // posts table.
    val id = StubServer.store.nextId("post")
    StubServer.store.table("posts")[id] = obj(
        "id" to id, "userId" to userId, "content" to content, "images" to images, "video" to video,
        "videoCover" to null, "communityId" to communityId, "postDisappear" to 0, "createdAt" to "2026-12-14 10:00:00"
    )
    // The last expression of the synchronized block is its value, so the id is returned once the
    // row is in place.
    id
}

/** The post as the app's postDetail hands it to [viewerId]. */
fun postBean(id: Long, viewerId: String): Post = synchronized(StubServer.store) {
    val json = PostArea.post(StubServer.store, StubServer.store.table("posts")[id]!!, StubServer.store.user(viewerId)!!, null)
    // images is rebuilt from the comma-separated postImages. For example, "a.jpg,b.jpg" gives two
    // entries.
    Gson().fromJson(json, Post::class.java).apply { images = ArrayList(postImages.split(",")) }
}

/** MainActivity as the sign-in screens start it, on tab [index]. */
fun launchMain(index: Int): MainActivity {
    val intent = Intent(StarApplication.getInstance(), MainActivity::class.java).putExtra("index", index)
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
}

/** Every fragment under [activity], nested ones included. */
fun allFragments(activity: FragmentActivity): List<Fragment> {
    // Each level is listed before the fragments nested under it. Each fragment's children are
    // walked recursively through its childFragmentManager.
    fun walk(f: List<Fragment>): List<Fragment> = f + f.flatMap { walk(it.childFragmentManager.fragments) }
    return walk(activity.supportFragmentManager.fragments)
}

/** Lays out [rv] and returns the view of the item at [position], waiting for it. */
fun itemView(rv: RecyclerView, position: Int): View {
    var v: View? = null
    idleUntil {
        // An exact 1080 by 4000 px measure and layout give the list a size, so it binds view
        // holders. Only positions that fit in that area can get one. The layout is redone on every
        // retry so that items loaded in the meantime are placed.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        v = rv.findViewHolderForAdapterPosition(position)?.itemView
        v != null
    }
    // This line is reached only after the condition returned true, so v holds the item's view.
    return v!!
}

/** The class name of the next screen [a] started, or null. */
fun started(a: Activity): String? =
    org.robolectric.Shadows.shadowOf(a).nextStartedActivity?.component?.className
