/*
 * Checks how User reads a birthdate set through setAge, through its age getter and its year, month
 * and day getters.
 */
package com.melderel.hepca.objects;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class UserTest {

    private static User born(String birthdate) {
        User user = new User();
        user.setAge(birthdate);
        return user;
    }

    private static String parts(String birthdate) {
        User user = born(birthdate);
        return user.getBirthYear() + "|" + user.getBirthMonth() + "|" + user.getBirthDay();
    }

    @Test
    public void ageIsYearsSinceTheFourDigitPart() {
        // The expected age is the current year minus 1990 for either date order; a bare number
        // passes through, "null" and null give "", and a non-numeric year comes back as given.
        String age = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1990);
        assertEquals(age, born("1990-05-20").getAge());
        assertEquals(age, born("05-20-1990").getAge());
        assertEquals("34", born("34").getAge());
        assertEquals("", born("null").getAge());
        assertEquals("", born(null).getAge());
        assertEquals("19x0-05-20", born("19x0-05-20").getAge());
    }

    @Test
    public void birthPartsReadServerAndPickerFormats() {
        assertEquals("1990|05|20", parts("1990-05-20"));
        assertEquals("1985|01|15", parts("01-15-1985"));
        // Year and month yield only the year, and a bare year yields no parts; empty parts show as
        // empty segments between the bars.
        assertEquals("1990||", parts("1990-05"));
        assertEquals("||", parts("1990"));
        assertEquals("||", parts(null));
    }
}
