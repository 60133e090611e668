/*
 * Registers the Checkout native module with React Native: createNativeModules supplies one
 * ReactNativeCheckoutModule for the given context, and no view managers are provided.
 */
package com.valviria

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class ReactNativeCheckoutPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // Register the Android module here.
        return listOf(ReactNativeCheckoutModule(reactContext))
    }

    /**
     * No native UI components are exposed.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*,*>> = emptyList()
}
