/*
 * Drives each @ReactMethod of the ReactNativeCheckout module through call and compares how its
 * promise settled, given as the method name followed by its arguments, with the expected resolve
 * or reject. The card helpers must resolve plain values. The token methods are checked only by the
 * tok_ prefix of a resolved token or by the shape of a rejection.
 */
package com.valviria

import android.net.ConnectivityManager
import com.facebook.react.bridge.ReactApplicationContext
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReactNativeCheckoutModuleTest {

    private val visa = "4242424242424242"
    private val amex = "378282246310005"

    private fun assertResolves(value: Any?, method: String, vararg args: String) =
        assertEquals(listOf("resolve", value), call(method, *args))

    /**
     * Tokens vary, so only the prefix is checked; the settled list doubles as the failure message.
     */
    private fun assertToken(settled: List<Any?>) = assertTrue("$settled", "$settled".startsWith("[resolve, tok_"))

    @Test
    fun registersOneModuleAndNoViewManagers() = with(ReactNativeCheckoutPackage()) {
        val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
        assertEquals(listOf("ReactNativeCheckout"), createNativeModules(context).map { it.name })
        assertEquals(0, createViewManagers(context).size)
    }

    @Test
    fun getCardSchemeByLeadingDigits() = mapOf(
        "4242 4242" to "visa", "37" to "amex", "6011" to "discover", "62" to "unionpay", "3530" to "jcb",
        "36" to "dinersclub", "2221" to "mastercard", "6759" to "maestro", "9" to null
    ).forEach { (number, scheme) -> assertResolves(scheme, "getCardScheme", number) }

    @Test
    fun formatCardNumberGroupsByScheme() {
        // Amex numbers are grouped 4-6-5 instead of in fours.
        assertResolves("3782 822463 10005", "formatCardNumber", amex)
        // Empty input resolves null, not an empty string.
        assertResolves(null, "formatCardNumber", "")
    }

    @Test
    fun isValidCardNumberChecksLuhn() {
        assertResolves(true, "isValidCardNumber", "4242 4242 4242 4242")
        // Changing only the last digit of a valid Visa number breaks the Luhn sum.
        assertResolves(false, "isValidCardNumber", "4242424242424241")
    }

    @Test
    fun isValidCvvByScheme() = assertResolves(true, "isValidCvv", amex, "1234")

    @Test
    fun isValidExpirationDateRefusesPastMonths() {
        assertResolves(true, "isValidExpirationDate", "12", "99")
        assertResolves(false, "isValidExpirationDate", "11", "2026")
    }

    @Test
    fun standardizeCardNumberKeepsDigits() = assertResolves("42424242", "standardizeCardNumber", "4242 42-42")

    @Test
    fun createCardTokenWithAddress() =
        assertToken(call("createCardTokenWithAddress", amex, "1", "99", "1234", "A", "1 High St", "", "London", "", "N1", "GB", "44", "20", ""))

    @Test
    fun createCardTokenWithoutAddressResolvesOrRejects() {
        assertToken(call("createCardTokenWithoutAddress", visa, "12", "2099", "123", "A", "production"))
        // The bad expiry and the two-digit CVV are both reported, as one error type plus the two
        // codes joined by a comma.
        val refused = call("createCardTokenWithoutAddress", visa, "11", "2026", "12", "A", "sandbox")
        assertEquals(listOf("reject", "request_invalid", "card_expiry_date_invalid,cvv_invalid"), refused)
        // This must come after the other calls, because the missing network stays set for the rest
        // of the test; the rejection then has a null second argument and a non-null third.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val offline = call("createCardTokenWithoutAddress", visa, "12", "2099", "123", "A", "sandbox")
        assertTrue("$offline", offline[0] == "reject" && offline[1] == null && offline[2] != null)
    }
}
