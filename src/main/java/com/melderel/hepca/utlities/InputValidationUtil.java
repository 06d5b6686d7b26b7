/*
 * Static checks for email, phone and name input, each returning true when the text passes.
 */
package com.melderel.hepca.utlities;

import android.text.TextUtils;
import android.util.Patterns;

public class InputValidationUtil {

    public static boolean isValidateEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
    public static boolean isValidatePhoneNumber(String phone) {
        // A null or empty phone counts as valid.
        if(phone==null||phone.isEmpty())
        {
            return true;
        }else if (phone!=null&&phone.length()>=10&&phone.length()<=13) {
            return android.util.Patterns.PHONE.matcher(phone).matches();
        }
        return false;

    }
    public static boolean isValidateName(String name) {
        // A null name or one shorter than three characters fails before the pattern is tried.
        if(name==null||name.length()<3){
            return false;
        }else {
            // Letters, spaces, periods, apostrophes and hyphens only
            String nameRegex = "^[\\p{L} .'-]+$";
            return name.matches(nameRegex);
        }
    }
}
