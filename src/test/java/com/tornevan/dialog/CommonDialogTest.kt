/*
 * Tests CommonDialog's builder and how the dialog behaves in a FragmentActivity: buttons must be
 * added in order, only a listener that returns true dismisses, and a showing dialog is restored
 * with its message when the activity is recreated.
 */
package com.tornevan.dialog

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CommonDialogTest {
    /**
     * Any string resource serves as a button label here.
     */
    private val ok = R.string.lesson_download_retry

    @Test fun buttonsAreSetInOrder() {
        // Button 2 before button 1, button 3 before button 2, and a build with no button all throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { CommonDialog.Builder().setButton2(ok) { true } }
        assertThrows(IllegalArgumentException::class.java) { CommonDialog.Builder().setButton1(ok) { true }.setButton3(ok) { true } }
        assertThrows(IllegalArgumentException::class.java) { CommonDialog.Builder().setText("t", "m").build() }
    }

    @Test fun onlyAListenerReturningTrueDismisses() {
        val act = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var kept = 0
        val dialog = CommonDialog.Builder().setText("t", "m")
            .setButton1(ok) { kept++; false }
            .setButton2(ok) { true }.build()
        dialog.show(act.supportFragmentManager, "d")
        // show commits a fragment transaction that runs later; idling the main looper runs it, so
        // the view exists below.
        ShadowLooper.idleMainLooper()
        val v = dialog.requireView()
        // With two buttons, the third button and its divider line2 are hidden.
        assertEquals(View.GONE, v.findViewById<View>(R.id.btn3)!!.visibility)
        assertEquals(View.GONE, v.findViewById<View>(R.id.line2)!!.visibility)
        // This listener returns false, so the dialog stays added.
        v.findViewById<View>(R.id.btn1)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, kept)
        assertTrue(dialog.isAdded)
        // This listener returns true, and the dialog is removed once the looper has run.
        v.findViewById<View>(R.id.btn2)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isAdded)
    }

    @Test fun aShowingDialogIsRecreatedWithItsActivity() {
        val c = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        CommonDialog.Builder().setText("t", "m").setButton1(ok) { true }.build().show(c.get().supportFragmentManager, "d")
        ShadowLooper.idleMainLooper()
        // Destroys and rebuilds the activity; the fragment manager restores the dialog under tag
        // "d", and its message survives.
        c.recreate()
        val again = c.get().supportFragmentManager.findFragmentByTag("d") as CommonDialog
        assertEquals("m", again.requireView().findViewById<TextView>(R.id.tv_msg)!!.text.toString())
    }
}
