package com.quavivik.browser.view

import android.app.Activity
import android.view.View
import android.widget.ListView
import com.dorvoto.xyaiclass.testing.BackendTestRunner
import com.quavivik.commbrowser.R
import e.j.r.h_2
import e.j.r.l.b
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(BackendTestRunner::class)
class HJWebViewDebugPanelTest {
    @Test
    fun listsWebLogEntriesClosesAndClears() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val panel = HJWebViewDebugPanel(activity)
        activity.setContentView(panel)
        h_2.b().send(b("页面开始加载"))
        h_2.b().send(b("onPageFinished"))
        val list = panel.findViewById<ListView>(R.id.log_list_view)!!
        assertEquals(listOf("页面开始加载", "onPageFinished"), (0 until list.adapter.count).map { (list.adapter.getItem(it) as b).message })
        panel.findViewById<View>(R.id.debug_panel_close_image_view)!!.performClick()
        assertEquals(View.GONE, panel.visibility)
        panel.findViewById<View>(R.id.debug_panel_clear_image_view)!!.performClick()
        assertEquals(0, list.adapter.count)
    }
}
