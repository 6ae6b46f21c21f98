/*
 * Function object that returns the given text with its first character capitalized.
 */
package com.cs.oregano.Fragments

internal object Capitalize : (String) -> CharSequence {
    override fun invoke(text: String) = text.capitalize()
}
