/*
 * Picks the fastest of three CDN hosts by timing requests to each and reports the winner to a
 * callback. init stores the hosts, count, user-id getter and callback, registers a network
 * listener and starts a first measurement; each reconnect starts another. A measurement runs on
 * the IO dispatcher, averages three probes per host through NetWorkUploadDataSource, stores the
 * winning index in CDN_FAST_INDEX and hands it to the callback on the main thread. destory clears
 * the hosts, count and callback and unregisters the listener.
 */
package com.mitalia.classx.cdncheck

import com.blankj.utilcode.util.NetworkUtils
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArrayList

object CDNCheckSDK {
    const val CDN_TEST_URL = "https://cdn-check.example/eagle/static/class-all.html"
    internal val CDN_ARRAY = CopyOnWriteArrayList<String>()

    /**
     * Volatile because the IO coroutine writes it while other threads may read it.
     */
    @Volatile
    var CDN_FAST_INDEX = 0

    internal var CDN_COUNT = 0
    internal var speedUpdate: ((cdns: List<String>, defalutIndex: Int) -> Unit)? = null
    var userIdGetter: (() -> String)? = null

    fun destory() {
        speedUpdate = null
        CDN_ARRAY.clear()
        CDN_COUNT = 0
        NetworkUtils.unregisterNetworkStatusChangedListener(networkStatusChangedListener)
    }

    fun init(
        cdns: List<String>,
        update: ((cdns: List<String>, defalutIndex: Int) -> Unit),
        userId: (() -> String)
    ) {
        if (cdns.isNotEmpty()) {
            CDN_COUNT = cdns.size
            CDN_ARRAY.addAll(cdns)
        }
        NetworkUtils.registerNetworkStatusChangedListener(networkStatusChangedListener)     //注册监听
        userIdGetter = userId
        speedUpdate = update
        testCDNSpeed()
    }

    /*/切换CDN线路
     *
     */
    fun testCDNSpeed() {
        GlobalScope.launch(Dispatchers.IO) {
            // Measures only when exactly three CDNs are set; otherwise no callback runs and
            // CDN_FAST_INDEX keeps its value. The hosts are read once, so a destory() meanwhile
            // cannot empty them.
            val cdns = CDN_ARRAY.toList()
            if (CDN_COUNT != 3 || cdns.size < 3) return@launch

            // 入参为不带scheme
            val cost0 = testCDNAverageSpeed(cdns[0].removeScheme(), 3)
            val cost1 = testCDNAverageSpeed(cdns[1].removeScheme(), 3)
            val cost2 = testCDNAverageSpeed(cdns[2].removeScheme(), 3)

            var netCost: Map<Int, Long> = mapOf(
                0 to cost0,
                1 to cost1,
                2 to cost2
            )
            // Orders the indices by ascending average cost, e.g. costs 120, 40 and 90 give keys 1,
            // 2, 0, so firstKey is 1.
            netCost = netCost.toSortedMap { index1, index2 -> (netCost[index1]!! - netCost[index2]!!).toInt() }

            //最快的index放第一位
            CDN_FAST_INDEX = netCost.firstKey()
            // The callback runs on the main thread and gets the snapshot list, not the live array.
            withContext(Dispatchers.Main) {
                speedUpdate?.invoke(cdns, CDN_FAST_INDEX)
            }
        }
    }

    /*
    * 测速计算
    * host为不带scheme的CDN地址
    * */
    internal suspend fun testCDNAverageSpeed(host: String, testCount: Int) = withContext(Dispatchers.IO) {
        val jobs = mutableListOf<Deferred<Long>>()
        val datasource = NetWorkUploadDataSource()
        // All probes start at once as concurrent async children; their results are then awaited in
        // order and summed.
        repeat(testCount) {
            jobs += async {
                return@async datasource.checkCDNDelay(host.removeScheme())
            }
        }
        var result = 0L
        jobs.forEach { result += it.await() }
        return@withContext result / 3
    }

    //监听网络切换
    private val networkStatusChangedListener = object : NetworkUtils.OnNetworkStatusChangedListener {
        override fun onDisconnected() {
        }

        // Measures again on every reconnect, so the chosen index follows the current network.
        override fun onConnected(networkType: NetworkUtils.NetworkType) {
            testCDNSpeed()
        }
    }
}
