/*
 * Checks Contact.getLetter on four nicknames. A Chinese name gets its pinyin initial, a lower-case
 * Latin name is upper-cased, a name starting with a digit is filed under "#", and a special-care
 * contact goes under "★" whatever its name.
 */
package com.mi20.xs.bean

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The A–Z index of the contact lists: pinyin initials, "#" for the rest, "★" for special care. */
@RunWith(RobolectricTestRunner::class)
class ContactLetterTest {
    /**
     * Only nickname and specialType vary; all other constructor arguments are fixed.
     */
    private fun contact(nickname: String, specialType: Int = 0) =
        Contact("1", "1", nickname, "", 3, 0, 0, arrayListOf(), specialType = specialType)

    @Test
    fun lettersFollowTheNickname() {
        assertEquals("Z", contact("张三").getLetter())
        assertEquals("B", contact("bob").getLetter())
        assertEquals("#", contact("9号").getLetter())
        assertEquals("★", contact("张三", specialType = 1).getLetter())
    }
}
