/*
 * Wraps AdConductImpl in a JDK dynamic proxy that forwards every interface call to it, and hands
 * that proxy out as a lazily created process-wide AppConduct.
 */
package ads.scheduling

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * 包装一层AppConduct 的动态代理类
 */
internal class ConductProxy(private val appConduct: AppConduct) : InvocationHandler {

    fun createProxy(): Any {
        val o = Proxy.newProxyInstance(
            appConduct.javaClass.classLoader,
            appConduct.javaClass.interfaces,
            this
        )

        return o
    }

    override fun invoke(proxy: Any?, method: Method?, args: Array<out Any>?): Any? {
        // A null args array, which the proxy passes for no-argument methods, is replaced with an
        // empty array before the reflective call.
        return method?.invoke(appConduct, *(args ?: arrayOfNulls(0)))
    }

    companion object {
        /**
         * SYNCHRONIZED mode makes concurrent first callers receive the same proxy instance.
         */
        private val conductLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ConductProxy(AdConductImpl()).createProxy() as AppConduct
        }

        @JvmStatic
        fun getInstance(): AppConduct = conductLazy.value
    }
}
