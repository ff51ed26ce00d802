package app.startup

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EnvironmentUrlsTest {
    /** The session stand-in reports ENV_RELEASE, the app's only environment here. */
    @Test
    fun releaseHosts() {
        assertEquals("https://aiclass.platform.example/", EnvironmentUrls.getAiClassUrl())
        assertEquals("https://aitalk.platform.example/", EnvironmentUrls.getAiTalkUrl())
    }
}
