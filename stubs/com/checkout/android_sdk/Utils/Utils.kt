// Stands in for Checkout.com's Android SDK, which can't be had here.
package com.checkout.android_sdk.Utils

import java.time.YearMonth

object CardUtils {

    /** Schemes by their issuers' leading digits and lengths; DEFAULT, last, takes any other number. */
    enum class Cards(prefix: String, val lengths: List<Int>, val cvvLength: Int = 3) {
        AMEX("3[47]", listOf(15), 4),
        DINERSCLUB("3(0[0-5]|[689])", (14..19).toList()),
        JCB("35(2[89]|[3-8])", (16..19).toList()),
        VISA("4", listOf(13, 16, 19)),
        MASTERCARD("5[1-5]|2(22[1-9]|2[3-9]|[3-6]|7[01]|720)", listOf(16)),
        DISCOVER("6(011|4[4-9]|5)", (16..19).toList()),
        UNIONPAY("62", (16..19).toList()),
        MAESTRO("5[06-8]|6", (12..19).toList()),
        DEFAULT("", emptyList());

        val prefix = Regex("^($prefix)")
    }

    private fun digits(number: String) = number.replace(" ", "")

    fun getType(number: String) = digits(number).let { digits -> Cards.entries.first { it.prefix.containsMatchIn(digits) } }

    fun getFormattedCardNumber(number: String): String {
        val digits = number.filter(Char::isDigit)
        if (getType(digits) != Cards.AMEX) return digits.chunked(4).joinToString(" ")
        return listOf(digits.take(4), digits.drop(4).take(6), digits.drop(10)).filter { it.isNotEmpty() }.joinToString(" ")
    }

    fun isValidCard(number: String): Boolean {
        val digits = digits(number)
        if (!digits.all(Char::isDigit) || digits.length !in getType(digits).lengths) return false
        // Luhn: every second digit from the right is doubled, and the sum must end in 0.
        val sum = digits.reversed().mapIndexed { i, c -> (c - '0') * (i % 2 + 1) }.sumOf { it / 10 + it % 10 }
        return sum % 10 == 0
    }

    fun isValidCvv(cvv: String, type: Cards) = cvv.length == type.cvvLength && cvv.all(Char::isDigit)

    fun isValidDate(month: String, year: String): Boolean {
        val m = month.toIntOrNull() ?: return false
        if (m !in 1..12 || !year.matches(Regex("\\d{2}|\\d{4}"))) return false
        val y = year.toInt() + if (year.length == 2) 2000 else 0
        return !YearMonth.of(y, m).isBefore(YearMonth.now())
    }
}

enum class Environment { SANDBOX, LIVE }
