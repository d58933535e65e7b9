/*
 * Turns text into plain ASCII with one lazily created, shared ICU transliterator. Han characters
 * become pinyin, Latin-ASCII strips the accents, and every space is removed from the result.
 */
package com.mi20.xs.util

import android.icu.text.Transliterator

/**
 * Spells Chinese characters in pinyin (without tones or spaces) so that contacts sort and group
 * by letter; Latin letters stay as they are, other characters pass through unchanged.
 */
class CharacterParser private constructor() {
    /**
     * Compound transform applied left to right: Han to Latin first, then Latin to ASCII.
     */
    private val transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII")

    fun getSpelling(text: String): String = transliterator.transliterate(text).replace(" ", "")

    companion object {
        private val parser by lazy { CharacterParser() }

        @JvmStatic
        fun getInstance(): CharacterParser = parser
    }
}
