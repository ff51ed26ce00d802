/*
 * Tests the ClassX account layer against the test backend: signing in on the login screen, signing
 * out, getters on an uninitialised manager, and the auth headers added to requests. setUp calls
 * freshStart before initialize, so each test starts with a single set of the app's own listeners
 * on the current Application.
 */
package classx.account

import account.sdk.AccountManager
import account.sdk.login.LoginActivity
import android.view.ViewGroup
import android.widget.EditText
import app.startup.ClassXAppInitializer
import app.study.api.service.ServiceFactory
import com.alibaba.android.arouter.launcher.ARouter
import com.base.common.network.ReportApi
import com.blankj.utilcode.util.SPUtils
import com.dorvoto.xyaiclass.freshStart
import com.dorvoto.xyaiclass.main.MainActivity
import com.dorvoto.xyaiclass.testing.BackendTestRunner
import com.dorvoto.xyaiclass.testing.TestBackend
import com.mitalia.classx.framework.provider.AccessTokenService
import com.mitalia.player.OCSApi
import com.mitalia.player.OCSApiFactory
import com.quavivik.account.api.model.UserInfo
import com.quick.qt.analytics.QtTrackAgent
import com.sdk.account.session.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(BackendTestRunner::class)
class ClassXAccountManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        freshStart()
        ClassXAppInitializer.initialize(SessionManager.instance().application)
    }

    /**
     * Pops the next started activity and gives its class name, or null once the queue is empty.
     */
    private fun next() = shadowOf(app).nextStartedActivity?.component?.className

    @Test
    fun signInOnStandInScreenStoresTransferValuesAndOpensMain() {
        val seen = mutableListOf<String>()
        AccountFacade.addObserver(object : AccountObserver {
            // Added after the app's own listener, so it sees what that one stored.
            override fun onLogin(user: UserInfo?) { seen += SPUtils.getInstance().getString("xyclass_intousValue") }
            override fun onLogout() {}
            override fun onUserInfoChanged(user: UserInfo?) {}
        })
        // Removed first, so the value the observer sees must have been written during this
        // sign-in.
        SPUtils.getInstance().remove("xyclass_intousValue")
        AccountFacade.showAgreement(app)
        val screen = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The first content child is the form: child 0 takes the id and child 1 submits. Signing
        // in as cy yields token at-cy, which becomes the transfer value iv-at-cy.
        val form = screen.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        (form.getChildAt(0) as EditText).setText("cy")
        form.getChildAt(1).performClick()

        // One entry means the observer ran once. Sign-in then opens MainActivity and stores a
        // name, the cookie domains and a future expiry.
        assertEquals(listOf("iv-at-cy"), seen)
        assertEquals(MainActivity::class.java.name, next())
        val sp = SPUtils.getInstance()
        assertEquals("intous", sp.getString("xyclass_intousName"))
        assertEquals(setOf(".platform.example"), sp.getStringSet("xyclass_cookieDomains"))
        assertTrue(sp.getLong("xyclass_expireAt") > System.currentTimeMillis())
        assertEquals("at-cy", SessionManager.getInstance().accessToken)
        // Analytics receives the profile sign-in with the user id, and the last event has
        // login_success at index 1. The router's AccessTokenService sees the same token.
        assertTrue(QtTrackAgent.CALLS.contains(listOf("onProfileSignIn", AccountFacade.getUserId())))
        assertEquals("login_success", QtTrackAgent.CALLS.last()[1])
        assertEquals("at-cy", ARouter.getInstance().navigation(AccessTokenService::class.java).accessToken)
    }

    @Test
    fun signOutTracksFinishesEveryActivityAndShowsAgreementAgain() {
        AccountManager.getInstance().login("dee")
        // Two screens are opened, the start queue is drained and analytics are cleared, so later
        // checks see only what logout does.
        val screens = List(2) { Robolectric.buildActivity(LoginActivity::class.java).setup().get() }
        while (next() != null) continue
        QtTrackAgent.CALLS.clear()
        AccountFacade.logout()

        assertFalse(AccountFacade.isLoggedIn())
        // logout_success is the first analytics call and the profile sign-off the last. Both
        // screens are finishing, and the sign-in screen is started again.
        assertEquals("logout_success", QtTrackAgent.CALLS.first()[1])
        assertEquals(listOf("onProfileSignOff"), QtTrackAgent.CALLS.last())
        assertTrue(screens.all { it.isFinishing })
        assertEquals(LoginActivity::class.java.name, next())
    }

    @Test
    fun gettersThrowBeforeInit() {
        // Without initialisation, each of the five getters throws IllegalArgumentException.
        val manager = ClassXAccountManager()
        listOf({ manager.userId }, { manager.userName }, { manager.longUserId }, { manager.userToken },
            { manager.isLoggedIn }).forEach { assertThrows(IllegalArgumentException::class.java) { it() } }
    }

    @Test
    fun authHeadersAddedOnlyToRequestsWithoutOwnToken() {
        AccountManager.getInstance().login("eve")
        ServiceFactory.create(ReportApi::class.java).report().execute()
        OCSApiFactory.create(OCSApi::class.java).getUserSign("own", "org", 7, "").execute()
        val got = TestBackend.received()
        val all = (0 until got.length()).map { got.getJSONObject(it) }
        // The report request gets the user's token and the session user agent. The call that
        // passed its own token keeps it and gets no user-agent header.
        val report = all.last { it.getString("path").endsWith("/user/report") }.getJSONObject("headers")
        assertEquals(AccountFacade.getUserToken(), report.getString("access_token"))
        assertEquals(SessionManager.getInstance().userAgent, report.getString("hjuseragent"))
        val sign = all.last { it.getString("path").contains("/user_sign/org/7") }.getJSONObject("headers")
        assertEquals("own", sign.getString("access_token"))
        assertFalse(sign.has("hjuseragent"))
    }
}
