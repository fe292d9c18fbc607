/*
 * Helpers shared by the Robolectric tests: waiting on work that the main looper and DataStore
 * finish asynchronously, and starting each test from an empty settings store.
 */
package net.sybetec.edgevolume

import android.content.Context
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.runBlocking
import net.sybetec.edgevolume.data.dataStore
import org.robolectric.shadows.ShadowLooper

/** Runs the main looper until [done] holds: DataStore answers from its own threads. */
fun waitUntil(timeoutMs: Long = 5000, done: () -> Boolean) {
    // The deadline is checked before each sleep, so a condition that never holds fails with an
    // IllegalStateException after about timeoutMs.
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        Thread.sleep(5)
        // Idling the main looper runs work posted to it, such as collector emissions and Compose
        // updates handed back from the store's threads.
        ShadowLooper.idleMainLooper()
    }
}

/** Runs the main looper for a while, for what must not happen. */
fun settle(ms: Long = 300) {
    val end = System.currentTimeMillis() + ms
    // The extra second keeps waitUntil's own timeout from firing before the wanted time has
    // passed.
    waitUntil(ms + 1000) { System.currentTimeMillis() >= end }
}

/** The settings store outlives each test's application, so every test starts from a cleared one. */
fun clearSettings(context: Context) {
    runBlocking { context.dataStore.edit { it.clear() } }
}
