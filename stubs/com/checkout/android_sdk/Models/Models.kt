// Stands in for Checkout.com's Android SDK, which can't be had here.
package com.checkout.android_sdk.Models

class BillingModel(val addressLine1: String, val addressLine2: String, val postcode: String, val country: String, val city: String, val state: String)

class PhoneModel(val countryCode: String, val number: String)
