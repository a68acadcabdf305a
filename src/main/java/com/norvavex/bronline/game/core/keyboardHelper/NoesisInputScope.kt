package com.norvavex.bronline.game.core.keyboardHelper

import android.text.InputType

/**
 * The game's input scope of a text field (numbered as XAML's InputScopeNameValue) and the Android
 * input type that gives the IME the matching keyboard.
 */
enum class NoesisInputScope(val raw: Int, val inputType: Int) {
    Default(0, InputType.TYPE_CLASS_TEXT),
    Url(1, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI),
    EmailUserName(4, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
    EmailSmtpAddress(5, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
    PersonalFullName(7, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME),
    Digits(28, InputType.TYPE_CLASS_NUMBER),
    Number(29, InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL),
    Password(31, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD),
    TelephoneNumber(32, InputType.TYPE_CLASS_PHONE);

    companion object {
        /** The scope the game numbers raw; Default for a number it doesn't name. */
        @JvmStatic
        fun fromRawInputScope(raw: Int): NoesisInputScope =
            entries.firstOrNull { it.raw == raw } ?: Default
    }
}
