package com.torlanix.testing

import android.os.Looper
import io.reactivex.Flowable
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the first value arrives (the app delivers results on main). */
fun <T : Any> Flowable<T>.awaitOnMain(): T {
    val subscriber = test()
    val end = System.currentTimeMillis() + 10_000
    while (subscriber.valueCount() == 0 && subscriber.errorCount() == 0 && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    subscriber.assertNoErrors().assertValueCount(1)
    return subscriber.values()[0]
}
