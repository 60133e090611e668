// Stands in for Checkout.com's Android SDK, which can't be had here.
// generateToken stands in for the tokenisation service, which can't be reached either.
package com.checkout.android_sdk

import android.content.Context
import android.net.ConnectivityManager
import com.android.volley.NoConnectionError
import com.android.volley.VolleyError
import com.checkout.android_sdk.Request.CardTokenisationRequest
import com.checkout.android_sdk.Response.CardTokenisationFail
import com.checkout.android_sdk.Response.CardTokenisationResponse
import com.checkout.android_sdk.Utils.CardUtils
import com.checkout.android_sdk.Utils.Environment
import java.net.UnknownHostException
import java.util.UUID

/**
 * This stub ignores publicKey and environment, whereas the real client sends its requests to the
 * chosen environment's endpoint under that key.
 */
class CheckoutAPIClient(private val context: Context, publicKey: String, environment: Environment) {

    interface OnTokenGenerated {
        fun onTokenGenerated(response: CardTokenisationResponse)
        fun onError(error: CardTokenisationFail)
        fun onNetworkError(error: VolleyError)
    }

    private lateinit var listener: OnTokenGenerated

    fun setTokenListener(listener: OnTokenGenerated) {
        this.listener = listener
    }

    fun generateToken(request: CardTokenisationRequest) {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        if (connectivity.activeNetworkInfo?.isConnected != true) {
            return listener.onNetworkError(NoConnectionError(UnknownHostException("no active network")))
        }
        val codes = listOfNotNull(
            "card_number_invalid".takeUnless { CardUtils.isValidCard(request.number) },
            "card_expiry_date_invalid".takeUnless { CardUtils.isValidDate(request.expiryMonth, request.expiryYear) },
            "cvv_invalid".takeUnless { CardUtils.isValidCvv(request.cvv, CardUtils.getType(request.number)) }
        )
        if (codes.isNotEmpty()) return listener.onError(CardTokenisationFail("request_invalid", codes))
        listener.onTokenGenerated(CardTokenisationResponse("tok_" + UUID.randomUUID().toString().replace("-", "")))
    }
}
