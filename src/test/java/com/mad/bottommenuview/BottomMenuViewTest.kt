/*
 * Checks BottomMenuView's selection rules under Robolectric with a plain Application. A view with
 * three items starts with no selection (-1). A second change is refused until the paused main
 * looper has been advanced. A position that the listener rejects, or one outside 0..2, leaves the
 * selection as it was.
 */
package com.mad.bottommenuview

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import android.app.Application
import android.content.Context

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BottomMenuViewTest {

    private fun menu(): BottomMenuView {
        val context: Context = RuntimeEnvironment.getApplication()
        return BottomMenuView(context).apply {
            // Three items, so the valid positions are 0, 1 and 2; all items share one drawable,
            // since only their count matters here.
            addElements(Array(3) { BottomMenuView.ItemData("tab $it", R.drawable.background_circle) })
        }
    }

    @Test
    fun selectingAnItemMovesTheSelectionAfterTheLockPasses() {
        val view = menu()
        assertEquals(-1, view.getPosition())
        view.setPosition(1)
        assertEquals(1, view.getPosition())
        view.setPosition(2)
        assertEquals(1, view.getPosition()) // locked while the transition runs
        // Runs the main-looper tasks due within the next 600 ms; the test expects this to end the
        // lock set by the change to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        view.setPosition(2)
        assertEquals(2, view.getPosition())
    }

    @Test
    fun listenerCanVetoAndOutOfRangeIsIgnored() {
        val view = menu()
        view.listener = object : BottomMenuView.OnClickListener {
            // Rejects only position 0, so the first assertion below shows the veto, while the next
            // two show the range check, whichever way the listener answers.
            override fun onClick(position: Int) = position != 0
        }
        view.setPosition(0)
        assertEquals(-1, view.getPosition())
        // 3 is one past the last index of three items.
        view.setPosition(3)
        assertEquals(-1, view.getPosition())
        view.setPosition(-1)
        assertEquals(-1, view.getPosition())
        // This view has no items; the call only has to return without throwing.
        BottomMenuView(RuntimeEnvironment.getApplication()).setPosition(-1) // before addElements
    }
}
