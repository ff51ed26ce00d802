package app.client.core.config

import app.startup.EnvironmentUrls

/**
 * The three main-screen tabs are web pages on the aiclass host of the current environment. These
 * same three URLs are the only pages a tab keeps in its own WebView; any other link opens in the
 * in-app browser.
 */
object TabUrlConfig {

    /** 学习 tab. */
    fun studyTabUrl(): String = EnvironmentUrls.getAiClassUrl() + "home"

    /** 课程 tab. */
    fun courseTabUrl(): String = EnvironmentUrls.getAiClassUrl() + "class"

    /** 我的 tab. */
    fun myTabUrl(): String = EnvironmentUrls.getAiClassUrl() + "mine"
}
