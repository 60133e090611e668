/*
 * Runs one @ReactMethod of the checkout module under Robolectric and prints how its promise
 * settled. The test splits the "call" property on commas into a method name and string arguments,
 * and call invokes that method reflectively, with a proxy standing in for the promise.
 */
package com.valviria

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import java.lang.reflect.Proxy
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Does React Native's part for one call, given as -Dcall='getCardScheme,4242 4242' */
@RunWith(RobolectricTestRunner::class)
class Example {

    @Test
    fun run() = System.getProperty("call").split(",").let { println(call(it[0], *it.drop(1).toTypedArray()).joinToString(" ")) }
}

/** Calls the module's @ReactMethod [method] as JavaScript would; gives how its promise settled. */
fun call(method: String, vararg args: String): List<Any?> {
    val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
    val module = ReactNativeCheckoutPackage().createNativeModules(context).single { it.name == "ReactNativeCheckout" }
    var settled = listOf<Any?>()
    // Each promise call overwrites settled with the method name followed by its arguments, so
    // resolve("visa") gives [resolve, visa].
    val promise = Proxy.newProxyInstance(Promise::class.java.classLoader, arrayOf(Promise::class.java)) { _, m, a ->
        settled = listOf(m.name, *a)
        null
    } as Promise
    // Exactly one annotated method may have this name, or single throws.
    module.javaClass.methods.single { it.name == method && it.isAnnotationPresent(ReactMethod::class.java) }
        .invoke(module, *args, promise)
    return settled
}
