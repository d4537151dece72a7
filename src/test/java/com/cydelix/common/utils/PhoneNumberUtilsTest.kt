/*
 * Checks PhoneNumberUtils on fixed inputs, covering country-code and trunk-zero removal, masking,
 * and telling mobile, landline and non-numbers apart, each compared with a literal result.
 */
package com.cydelix.common.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Rules of invitee and phone-user numbers: country codes, trunk zero, masking, kinds. */
class PhoneNumberUtilsTest {
    @Test
    fun numbersAreCleanedMaskedAndClassified() {
        // The formatted output feeds removeCountryCode, so spaces and "+86" together must reduce
        // to the bare eleven digits.
        assertEquals("13812345678", PhoneNumberUtils.removeCountryCode(PhoneNumberUtils.formatPhoneNumber("+86 138 1234 5678")))
        assertEquals("13812345678", PhoneNumberUtils.removeCountryCode("(86)13812345678"))
        assertEquals("01012345678", PhoneNumberUtils.removeCountryCode("01012345678"))
        // A leading 0 survives removeCountryCode, but removeFirstZero drops exactly one zero.
        assertEquals("1012345678", PhoneNumberUtils.removeFirstZero("01012345678"))
        assertEquals("138****5678", PhoneNumberUtils.encryptPhoneNumber("+8613812345678"))
        // Masking keeps the last four digits, so this six-digit input becomes two stars plus
        // "5678".
        assertEquals("**5678", PhoneNumberUtils.encryptPhoneNumber("345678"))
        assertTrue(PhoneNumberUtils.isMobileNO("+86 13812345678"))
        assertTrue(PhoneNumberUtils.isTelephone("010-12345678"))
        assertTrue(PhoneNumberUtils.isPhoneNumber("+86 138-1234-5678"))
        assertFalse(PhoneNumberUtils.isPhoneNumber("Alice"))
        assertEquals("", PhoneNumberUtils.formatPhoneNumber(null))
    }

    @Test
    fun aJamaicanNumberLosesItsWholeCountryCode() {
        // The whole "+1876" prefix goes, not just "+1".
        assertEquals("5551234", PhoneNumberUtils.removeCountryCode("+18765551234"))
    }
}
