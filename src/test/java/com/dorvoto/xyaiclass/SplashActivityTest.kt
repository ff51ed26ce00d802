/*
 * freshStart clears the initializer flag and the account observers, and the tests then drive
 * SplashActivity's consent dialog and the delayed navigation after it. answer launches the splash
 * and clicks a dialog button; after3s advances the main looper three seconds and reports what
 * started. Cases: declining, accepting while signed out (and not being asked again), accepting
 * while signed in, and screens that send a signed-out user to the splash.
 */
package com.dorvoto.xyaiclass

import account.sdk.AccountManager
import account.sdk.login.LoginActivity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.startup.ClassXAppInitializer
import classx.account.AccountFacade
import classx.account.ClassXAccountManager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.dorvoto.xyaiclass.main.MainActivity
import com.dorvoto.xyaiclass.testing.BackendTestRunner
import com.dorvoto.xyaiclass.web.ClassXWebBrowserActivity
import com.mitalia.classx.framework.provider.AccessTokenService
import com.quick.qt.commonsdk.QtConfigure
import e.y.app.base.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Singletons outlive the Application between tests of one sandbox: let initialize run again for
 * this test's Application, without the account listeners of an earlier one.
 */
internal fun freshStart() {
    // Passing null reaches the static flag. getDeclaredField throws NoSuchFieldException if either
    // field is renamed, which fails every test that calls this.
    ClassXAppInitializer::class.java.getDeclaredField("initialized")
        .apply { isAccessible = true }.setBoolean(null, false)
    val manager = AccountFacade::class.java.getDeclaredField("manager").apply { isAccessible = true }
    (manager.get(null) as ClassXAccountManager).observers.clear()
}

@RunWith(BackendTestRunner::class)
class SplashActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = freshStart()

    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    private fun answer(button: Int): SplashActivity {
        val splash = launch()
        // The consent dialog must be showing before its button is clicked. Idling afterwards runs
        // what the click posted.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return splash
    }

    private fun after3s(): String? {
        // Navigation happens after a delay, so the looper clock moves three seconds; null means
        // nothing started.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        return shadowOf(app).nextStartedActivity?.component?.className
    }

    @Test
    fun rejectFinishes() {
        QtConfigure.CALLS.clear()
        // Declining finishes the splash, opens nothing and leaves analytics unconfigured.
        assertTrue(answer(AlertDialog.BUTTON_NEGATIVE).isFinishing)
        assertNull(after3s())
        assertTrue(QtConfigure.CALLS.isEmpty())
    }

    @Test
    fun acceptInitializesThenSignedOutOpensSignIn_consentNotAskedAgain() {
        QtConfigure.CALLS.clear()
        val splash = answer(AlertDialog.BUTTON_POSITIVE)
        // Accepting pre-initializes analytics. While signed out the token is empty, and the splash
        // stays until the sign-in screen opens three seconds later.
        assertEquals("preInit", QtConfigure.CALLS.last()[0])
        assertEquals("", ARouter.getInstance().navigation(AccessTokenService::class.java).accessToken)
        assertFalse(splash.isFinishing)
        assertEquals(LoginActivity::class.java.name, after3s())
        assertTrue(splash.isFinishing)

        // A second launch shows no dialog, since consent is kept, and still leads to sign-in.
        ShadowDialog.reset()
        launch()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(LoginActivity::class.java.name, after3s())
    }

    @Test
    fun signedInRefreshesToMain() {
        AccountManager.getInstance().login("ann")
        // Removed so that the value checked below is written by this start; it reads iv-at-
        // followed by the signed-in id.
        SPUtils.getInstance().remove("xyclass_intousValue")
        val splash = answer(AlertDialog.BUTTON_POSITIVE)
        assertEquals(MainActivity::class.java.name, after3s())
        assertTrue(splash.isFinishing)
        assertEquals("iv-at-ann", SPUtils.getInstance().getString("xyclass_intousValue"))
    }

    @Test
    fun signedOutUserOpeningAnotherScreenIsSentToSplash() {
        BaseApplication.isEnabled = true // as in a new process
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("xyaiclass://xyaiclass.example/study"))
        for (screen in listOf(SchemeActivity::class.java, MainActivity::class.java, ClassXWebBrowserActivity::class.java)) {
            // Each screen is only created. It redirects to the splash once, starts nothing else
            // and sets no content view.
            val a = Robolectric.buildActivity(screen, link).create().get()
            assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
            assertNull(shadowOf(app).nextStartedActivity) // it goes no further
            assertEquals(0, a.findViewById<ViewGroup>(android.R.id.content)!!.childCount)
        }
    }
}
