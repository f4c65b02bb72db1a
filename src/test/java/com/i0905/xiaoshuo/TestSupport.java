package com.i0905.xiaoshuo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.shadows.ShadowPausedLooper;

import java.util.function.BooleanSupplier;

/** Waits on the main looper for the stub server's answers. */
final class TestSupport {

    /**
     * Drives the paused main looper until done holds, and fails after 10 s. poll(100) waits up to
     * 100 ms for a message posted from another thread, and idle then runs it.
     */
    static void await(BooleanSupplier done) {
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        main.idle();
        while (!done.getAsBoolean()) {
            assertTrue("no answer from the stub server", System.currentTimeMillis() < end);
            main.poll(100);
            main.idle();
        }
    }

    /** The list with the given id once its rows have arrived and been laid out. */
    static ListView loadedList(Activity activity, int id) {
        ListView listView = activity.findViewById(id);
        // The adapter is set once the list answer has arrived.
        await(() -> listView.getAdapter() != null);
        // Lays out the rows so getChildCount and getChildAt see them.
        shadowOf(listView).populateItems();
        return listView;
    }
}
