/*
 * Pins the email, phone and name rules of InputValidationUtil with accepted and rejected samples
 * at each boundary.
 */
package com.melderel.hepca.utlities;

import static com.melderel.hepca.utlities.InputValidationUtil.isValidateEmail;
import static com.melderel.hepca.utlities.InputValidationUtil.isValidateName;
import static com.melderel.hepca.utlities.InputValidationUtil.isValidatePhoneNumber;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputValidationUtilTest {

    @Test
    public void emailNeedsUserAndDottedDomain() {
        // Dots, hyphens and a plus in the user part are accepted, as is a domain with several
        // dots.
        assertTrue(isValidateEmail("jane.o-neil+reef@hepca.org.eg"));
        assertFalse(isValidateEmail(null));
        assertFalse(isValidateEmail(""));
        // A domain without a dot, an empty user part or a missing @ is rejected.
        assertFalse(isValidateEmail("jane@hepca"));
        assertFalse(isValidateEmail("@hepca.org"));
        assertFalse(isValidateEmail("jane hepca.org"));
    }

    @Test
    public void phoneIsOptionalOrTenToThirteenDialChars() {
        // Null and empty numbers pass, as the field is optional.
        assertTrue(isValidatePhoneNumber(null));
        assertTrue(isValidatePhoneNumber(""));
        // Length counts a leading +: 9 digits fail, 10 pass, "+20" plus ten digits (13 characters)
        // passes, 14 characters fail.
        assertFalse(isValidatePhoneNumber("010012345"));
        assertTrue(isValidatePhoneNumber("0100123456"));
        assertTrue(isValidatePhoneNumber("+201001234567"));
        assertFalse(isValidatePhoneNumber("+2010012345678"));
        assertFalse(isValidatePhoneNumber("phone-number"));
    }

    @Test
    public void nameIsThreeOrMoreLettersAndPunctuation() {
        assertFalse(isValidateName(null));
        // Two letters fail and three pass; spaces, apostrophes, hyphens and dots are allowed and
        // Arabic letters count as letters, while digits and underscores are rejected.
        assertFalse(isValidateName("Al"));
        assertTrue(isValidateName("Ali"));
        assertTrue(isValidateName("Jane O'Neil-Smith Jr."));
        assertTrue(isValidateName("محمد علي"));
        assertFalse(isValidateName("Jane2"));
        assertFalse(isValidateName("Jane_Doe"));
    }
}
