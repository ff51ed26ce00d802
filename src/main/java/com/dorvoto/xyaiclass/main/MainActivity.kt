/*
 * Hosts the app's three main tabs in a ViewPager2 tied to a TabLayout, each tab a
 * MainTabX5HJWebViewFragment loading a URL from TabUrlConfig. The companion starts the activity
 * with a tab constant in the intent. onCreate and onNewIntent copy that constant into tabPosition,
 * and selectTab maps it to page 0, 1 or 2. All tab clicks go through one shared listener that
 * selects the tab and sends an analytics event; on the first tab it also counts fast taps to open
 * a log viewer. onCreate also marks the application ready and starts the local OCS check and the
 * pending-log database.
 */
package com.dorvoto.xyaiclass.main

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.client.core.config.TabUrlConfig
import e.y.analytics.Analytics
import com.dorvoto.xyaiclass.ClassAIApplication
import com.dorvoto.xyaiclass.LogActivity
import com.dorvoto.xyaiclass.log.core.NoUploadLogManager
import com.dorvoto.xyaiclass.player.mode.LocalOcsManager
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.quavivik.silence.SilenceModeManager
import com.mitalia.classx.framework.ui.ClassXBaseActivity
import com.mitalia.player.R
import e.x.a.b
import java.io.File
import java.util.Calendar

class MainActivity : ClassXBaseActivity() {
        companion object {
            /**
             * These are tab identifiers carried in the intent extra, not page indexes; selectTab
             * converts them.
             */
            const val TAB_STUDY = 10001
            const val TAB_COURSE = 10002
            const val TAB_MY = 10003

            private const val KEY_TAB_POSITION =
                "key_tab_position"

            fun getKeyTabPosition(): String {
                return KEY_TAB_POSITION
            }

            fun getTabMy(): Int {
                return TAB_MY
            }

            fun getTabCourse(): Int {
                return TAB_COURSE
            }

            fun getTabStudy(): Int {
                return TAB_STUDY
            }

            fun start(context: Context?) {
                startWithTab(
                    context,
                    getTabStudy()
                )
            }

            /**
             * A null context does nothing, and a non-Activity context gets FLAG_ACTIVITY_NEW_TASK
             * because it has no task of its own to start the activity in.
             */
            fun startWithTab(
                context: Context?,
                tabPosition: Int
            ) {
                if (context == null) {
                    return
                }

                val intent = Intent(context, MainActivity::class.java)
                intent.putExtra(getKeyTabPosition(), tabPosition)

                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }

                context.startActivity(intent)
            }
        }

        /**
         * The three fragments are built once with the activity, and PageAdapter hands back these
         * same instances for their positions.
         */
        private val studyFragment: MainTabX5HJWebViewFragment =
            MainTabX5HJWebViewFragment.newInstance(
                TabUrlConfig.studyTabUrl(),
                this
            )

        private val courseFragment: MainTabX5HJWebViewFragment =
            MainTabX5HJWebViewFragment.newInstance(
                TabUrlConfig.courseTabUrl(),
                this
            )

        private val myFragment: MainTabX5HJWebViewFragment =
            MainTabX5HJWebViewFragment.newInstance(
                TabUrlConfig.myTabUrl(),
                this
            )

    private lateinit var vp: ViewPager2
    private lateinit var tabLayout: TabLayout
    /**
     * tapCount and lastTapTime drive the hidden log gesture on the first tab; a lastTapTime of 0
     * means no tap sequence is running.
     */
    private var tapCount = 0
    private var lastTapTime = 0L

    private var tabPosition = TAB_STUDY

    private val tabClickListener = View.OnClickListener {
        // The tag is the tab index, 0 to 2, stored by setupViewPager.
        val position = it.tag as Int
        val tab = tabLayout.getTabAt(position)
        tab?.select()
        val eventName: String = when(position) {
            0 -> {
                // 连续快速点击超过10次显示ocs log
                val now = Calendar.getInstance().timeInMillis

                // A tap counts if it comes within 250 ms of the last counted tap, or if it starts
                // a new sequence. Example: taps at 0, 200 and 400 ms count as 1, 2 and 3. A tap at
                // 700 ms is 300 ms late, so both values reset and that tap is not counted. The
                // eleventh counted tap resets the sequence and opens LogActivity, but only if
                // ocs_log.txt exists in filesDir.
                if (now < lastTapTime + 250 || lastTapTime == 0L) {
                    lastTapTime = now
                    tapCount++

                    if (tapCount > 10) {
                        tapCount = 0
                        lastTapTime = 0

                        val logPath = "${filesDir.absolutePath}/ocs_log.txt"

                        if (File(logPath).exists()) {
                            startActivity(Intent(this@MainActivity, LogActivity::class.java).also {
                                it.putExtra("log_path", logPath)
                            })
                        }
                    }

                } else {
                    tapCount = 0
                    lastTapTime = 0
                }

                "studytab_click"
            }
            1 -> "coursesystemtab_click"
            2 -> "mytab_click"
            else -> return@OnClickListener
        }

        Analytics.trackEvent(this@MainActivity, eventName)

    }

    /**
     * Runs on every onResume, so each return to the activity logs one show event per tab.
     */
    private fun updateTabTracking() {
        Analytics.let {
            it.trackEvent(this, "studytab_show")
            it.trackEvent(this, "coursesystemtab_show")
            it.trackEvent(this, "mytab_show")
        }
    }

    private fun setupViewPager() {
        vp = findViewById(R.id.vp2_main)!!
        // The pager keeps no saved view state of its own. Swiping is off, so pages change only
        // through the tabs, and pages one step from the current one stay created.
        vp.isSaveEnabled = false
        vp.offscreenPageLimit = 1
        vp.isUserInputEnabled = false
        vp.adapter = PageAdapter(this)

        tabLayout = findViewById(R.id.tab_main)!!
        SilenceModeManager.checkAndSwitchViewToSilenceMode(tabLayout)
        tabLayout.setSelectedTabIndicator(null)
        // autoRefresh true rebuilds the tabs when the adapter changes, and smoothScroll false
        // jumps straight to the selected page. Each tab gets a custom view with the label and icon
        // for its position.
        TabLayoutMediator(tabLayout, vp, true, false) { tab, position ->
            val tabIndicatorView = View.inflate(this@MainActivity, R.layout.classx_widget_tab_main_indicator, null)
            tab.customView = tabIndicatorView

            val labelText: TextView? = tabIndicatorView?.findViewById(R.id.text_indicator)
            val indicatorIcon: ImageView? = tabIndicatorView?.findViewById(R.id.icon_indicator)

            when (position) {
                0 -> {
                    labelText?.text = getString(R.string.classx_app_tab_text_1)
                    indicatorIcon?.setImageResource(R.drawable.classx_app_tabs_study)
                }
                1 -> {
                    labelText?.text = getString(R.string.classx_app_tab_text_2)
                    indicatorIcon?.setImageResource(R.drawable.classx_app_tabs_teaching)
                }
                2 -> {
                    labelText?.text = getString(R.string.classx_app_tab_text_3)
                    indicatorIcon?.setImageResource(R.drawable.classx_app_tabs_mine)
                }
            }
        }.attach()


        // The click listener goes on the parent of each custom view, which is the tab's own view,
        // with the index stored as its tag for tabClickListener to read.
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            tab ?: continue
            tab.customView ?: continue

            (tab.customView!!.parent as View).let {
                it.tag = i
                it.setOnClickListener(tabClickListener)
            }
        }

        // Applies the tab from the launch intent, which is why onCreate reads tabPosition before
        // calling setupViewPager.
        selectTab(vp)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Nothing is set up if the activity is already finishing after the base class onCreate.
        if (isFinishing) return
        setContentView(R.layout.classx_activity_main)

        tabPosition = intent.getIntExtra(
            getKeyTabPosition(),
            getTabStudy()
        )

        setupViewPager()

        ClassAIApplication.appReady = true

        //检测本地ocs
        LocalOcsManager.getOrCreateInstance().initialize(this)
        //检测日志上传
        NoUploadLogManager.initDatabase()
    }

    override fun onDestroy() {
        super.onDestroy()
        b.b().e(this)
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent, or one without the extra, falls back to the study tab.
        tabPosition = intent?.getIntExtra(
            getKeyTabPosition(),
            getTabStudy()
        ) ?: getTabStudy()
        selectTab(vp)
    }

    override fun onResume() {
        super.onResume()

        updateTabTracking()
    }

    /**
     * Any other tabPosition value leaves the current page unchanged.
     */
    private fun selectTab(viewPager: ViewPager2?) {
        if (tabPosition == getTabStudy()) {
            viewPager?.setCurrentItem(0, false)

        } else if (tabPosition == getTabCourse()) {
            viewPager?.setCurrentItem(1, false)

        } else if (tabPosition == getTabMy()) {
            viewPager?.setCurrentItem(2, false)
        }
    }

    private inner class PageAdapter(fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(fragmentActivity) {

        /**
         * Returns the instances held by the activity rather than new ones; only positions 0 to 2
         * occur because getItemCount is 3.
         */
        override fun createFragment(position: Int): MainTabX5HJWebViewFragment = when (position) {
            0 -> studyFragment
            1 -> courseFragment
            2 -> myFragment
            else -> throw IllegalArgumentException("the position must be 0, 1 or 2.")
        }

        override fun getItemCount(): Int = 3
    }
}
