/*
 * Exposes card helpers from the Checkout Android SDK to React Native JavaScript, each answering
 * through the Promise passed as its last argument. Scheme detection, formatting and validation
 * resolve at once from CardUtils. The two token methods build a CardTokenisationRequest, with or
 * without billing address and phone, and pass it to createCardToken. That method gets a client
 * from makeApiClient, registers a listener and then starts generation, so the promise settles
 * later in one of three callbacks.
 */
package com.valviria

import com.android.volley.VolleyError
import com.checkout.android_sdk.CheckoutAPIClient
import com.checkout.android_sdk.Models.BillingModel
import com.checkout.android_sdk.Models.PhoneModel
import com.checkout.android_sdk.Request.CardTokenisationRequest
import com.checkout.android_sdk.Response.CardTokenisationFail
import com.checkout.android_sdk.Response.CardTokenisationResponse
import com.checkout.android_sdk.Utils.CardUtils
import com.checkout.android_sdk.Utils.Environment
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class ReactNativeCheckoutModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    @ReactMethod
    fun getCardScheme(cardNumber: String, promise: Promise) {
        val type = CardUtils.getType(cardNumber)
        promise.resolve(cardSchemeForCardType(type))
    }

    /**
     * Maps the SDK card type to the lowercase scheme string sent to JavaScript, and any type not
     * listed resolves the promise with null.
     */
    private fun cardSchemeForCardType(cards: CardUtils.Cards) = when(cards) {
        CardUtils.Cards.VISA -> "visa"
        CardUtils.Cards.AMEX -> "amex"
        CardUtils.Cards.DISCOVER -> "discover"
        CardUtils.Cards.UNIONPAY -> "unionpay"
        CardUtils.Cards.JCB -> "jcb"
        CardUtils.Cards.DINERSCLUB -> "dinersclub"
        CardUtils.Cards.MASTERCARD -> "mastercard"
        CardUtils.Cards.MAESTRO -> "maestro"
        else -> null
    }

    @ReactMethod
    fun formatCardNumber(cardNumber: String, promise: Promise) {
        val formattedCardNumber = CardUtils.getFormattedCardNumber(cardNumber)
        // An empty formatted result reaches JavaScript as null, not as an empty string.
        promise.resolve(if (formattedCardNumber.isEmpty()) null else formattedCardNumber)
    }

    @ReactMethod
    fun isValidCardNumber(cardNumber: String, promise: Promise) {
        promise.resolve(CardUtils.isValidCard(cardNumber))
    }

    @ReactMethod
    fun isValidCvv(cardNumber: String, cvv: String, promise: Promise) {
        // The CVV is checked against the scheme detected from the card number, so the card number
        // is needed here too.
        promise.resolve(CardUtils.isValidCvv(cvv, CardUtils.getType(cardNumber)))
    }

    @ReactMethod
    fun isValidExpirationDate(month: String, year: String, promise: Promise) {
        promise.resolve(CardUtils.isValidDate(month, year))
    }

    @ReactMethod
    fun standardizeCardNumber(cardNumber: String, promise: Promise) {
        // Removes every non-digit character, e.g. "4242 4242-4242 4242" becomes
        // "4242424242424242", without validating the result.
        promise.resolve(cardNumber.replace("[^0-9]".toRegex(), ""))
    }

    private fun createCardToken(request: CardTokenisationRequest, environmentName: String, promise: Promise) {
        val client = makeApiClient(environmentName)
        // Registered before generateToken, so the outcome of that request reaches this promise.
        client.setTokenListener(object : CheckoutAPIClient.OnTokenGenerated {

            override fun onTokenGenerated(response: CardTokenisationResponse) {
                promise.resolve(response.token)
            }

            override fun onError(error: CardTokenisationFail) {
                // Rejects with the SDK error type as the code and the error codes joined by
                // commas, e.g. codes a and b give the message "a,b".
                promise.reject(error.errorType, error.errorCodes.joinToString(","))
            }

            override fun onNetworkError(error: VolleyError) {
                // networkResponse is absent when no response was received (e.g. offline)
                promise.reject(error.networkResponse?.statusCode?.toString(), error.message)
            }
        })

        client.generateToken(request)
    }

    @ReactMethod
    fun createCardTokenWithoutAddress(cardNumber: String, expiryMonth: String, expiryYear: String, cvv: String, name: String, environment: String, promise: Promise) {
        val request = CardTokenisationRequest(cardNumber, name, expiryMonth, expiryYear, cvv)
        createCardToken(request, environment, promise)
    }

    @ReactMethod
    fun createCardTokenWithAddress(
        cardNumber: String,
        expiryMonth: String,
        expiryYear: String,
        cvv: String,
        name: String,
        addressLine1: String,
        addressLine2: String,
        city: String,
        state: String,
        zip: String,
        country: String,
        phoneCountryCode: String,
        phoneNumber: String,
        environment: String,
        promise: Promise
    ) {
        // BillingModel takes zip and country before city and state, which differs from this
        // method's parameter order.
        val billingModel = BillingModel(addressLine1, addressLine2, zip, country, city, state)
        val phoneModel = PhoneModel(phoneCountryCode, phoneNumber)

        val request = CardTokenisationRequest(cardNumber, name, expiryMonth, expiryYear, cvv, billingModel, phoneModel)
        createCardToken(request, environment, promise)
    }


    private fun makeApiClient(environmentName: String): CheckoutAPIClient {
        val environment: Environment
        val apiKey: String

        // Only the exact string "production" selects LIVE, and any other value, including other
        // casing, falls back to SANDBOX.
        when(environmentName) {
            "production" -> environment = Environment.LIVE
            else -> environment = Environment.SANDBOX
        }

        // Picks the public key that matches the environment chosen above.
        when(environment) {
            Environment.LIVE ->
                apiKey = "YOUR_LIVE_PUBLIC_KEY"
            Environment.SANDBOX ->
                apiKey = "YOUR_SANDBOX_PUBLIC_KEY"
        }

        // A new client is built for every token request.
        return CheckoutAPIClient(reactContext, apiKey, environment)
    }

    override fun getName(): String {
        // JavaScript finds the module under this name.
        return "ReactNativeCheckout"
    }
}
