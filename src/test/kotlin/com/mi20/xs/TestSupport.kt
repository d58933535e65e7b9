/*
 * Shared setup for the Robolectric tests. startServer gives each test an empty server store and
 * empty preferences. signIn puts a session in the store and writes the values the app reads at
 * launch. idleUntil keeps the main looper running until answers from other threads arrive. Tests
 * call startServer in @Before, before storing data or signing in.
 */
package com.mi20.xs

import android.os.Looper
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.stub.server.Store
import com.mi20.xs.stub.server.StubServer
import com.mi20.xs.util.SpUtils
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** A fresh backend stand-in and fresh stored settings for each test (SpUtils keeps the first test's preferences). */
fun startServer() {
    StubServer.start()
    StubServer.reset()
    SpUtils.getInstance(StarApplication.getInstance()).clear()
    // FileProvider keeps the storage roots it first saw, and each test has new folders.
    androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
        .let { (it.get(null) as MutableMap<*, *>).clear() }
}

/** Signs a user in as SmsLoginActivity leaves it: a session in the stand-in, and the stored token and flags. */
fun signIn(mobile: String): Store.Session {
    val session = StubServer.store.session(mobile)
    SpUtils.getInstance(StarApplication.getInstance()).apply {
        // The stored token and userId are the ones the server store just issued, so the app's
        // requests carry a session the store knows.
        saveValue("token", session.token)
        saveValue("userId", session.userId)
        saveValue("agreePrivacyPolicy", true)
        saveValue("chooseSex", true)
    }
    return session
}

/** Runs the main looper (and lets network threads answer) until [condition] holds; fails after [timeoutMs]. */
fun idleUntil(timeoutMs: Long = 10000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Each pass moves the paused main looper's clock on by 50 ms and runs the tasks that are
        // due, including delayed ones. The 20 ms sleep gives background threads real time to post
        // their results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (condition()) return
        // The deadline is checked only after the condition, so a condition met on the last pass
        // still succeeds; the wait can run up to one pass over timeoutMs.
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
        Thread.sleep(20)
    }
}
