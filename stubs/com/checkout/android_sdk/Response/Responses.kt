// Stands in for Checkout.com's Android SDK, which can't be had here.
package com.checkout.android_sdk.Response

class CardTokenisationResponse(val token: String)

class CardTokenisationFail(val errorType: String, val errorCodes: List<String>)
