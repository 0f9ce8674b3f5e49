/*
 * Singleton that resolves services by class, first through a router obtained by reflection, then
 * through ServiceProxyFactory by class name. The router is loaded once in init, and its navigation
 * method is looked up on first use and then cached. Any failure is logged or printed and yields
 * null instead of throwing.
 */
package com.alibaba.retail.mobile.wrapper

import android.util.Log
import com.alibaba.android.common.ServiceProxyFactory
import java.lang.reflect.Method

class ServiceManager private constructor() {
    private var router: Any? = null
    private var navigationMethod: Method? = null


    private fun loadRouter() {
        try {
            val classLoader = ServiceManager::class.java.classLoader
            // getInstance is invoked with a null receiver, so it must be static; if it throws,
            // router stays null and only the proxy path is used.
            router = classLoader!!.loadClass(ROUTER_CLASS).getMethod("getInstance").invoke(null)
        } catch (e: Throwable) {
            Log.d(TAG, "failed to load router: " + e.message)
        }
    }

    private fun <T> getServiceByRouter(c: Class<out T>): T? {
        if (navigationMethod == null) {
            try {
                navigationMethod = router?.javaClass?.getMethod("navigation", Class::class.java)
            } catch (e: Throwable) {
                e.printStackTrace()
            }

        }
        return try {
            navigationMethod?.invoke(router, c) as T
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }

    }

    fun <T> getService(clazz: Class<out T>): T? {
        var service: T? = null
        if (router != null) {
            service = getServiceByRouter(clazz)
        }
        // A null from the router, whether the service was not found or the lookup failed, triggers
        // the proxy fallback.
        if (service == null) {
            service = try {
                ServiceProxyFactory.getProxy()?.let { proxy ->
                    proxy.getService(clazz.name) as T?
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }
        return service
    }

    companion object {
        private const val TAG = "ServiceManager"
        private const val ROUTER_CLASS = "com.alibaba.android.arouter.launcher.ARouter"
        private val instance = ServiceManager()

        @JvmStatic
        fun get(): ServiceManager {
            return instance
        }
    }

    init {
        loadRouter()
    }
}
