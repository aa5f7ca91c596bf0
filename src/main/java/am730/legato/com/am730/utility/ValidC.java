package am730.legato.com.am730.utility;

import am730.legato.com.am730.R;

import android.app.Activity;
import android.util.Patterns;

/**
 * Form checks. Each returns the message to show for its field, or "" when the field is fine, so
 * the results can be joined with spacing into one message.
 */
public class ValidC {

    public static String checkisNameEmpty(Activity activity, String name) {
        // trim() means a name of only spaces counts as empty; a null name throws rather than
        // returning a message.
        return name.trim().isEmpty() ? activity.getString(R.string.valid_name_empty) : "";
    }

    public static String checkisEmailValid(Activity activity, String email) {
        // The address is trimmed before matching, so leading or trailing spaces alone do not make
        // it fail.
        return Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches() ? "" : activity.getString(R.string.valid_email);
    }

    /**
     * A Hong Kong mobile number has 8 digits.
     */
    public static String checkMobileNo_length(Activity activity, String mobile) {
        return mobile.trim().length() == 8 ? "" : activity.getString(R.string.valid_mobile);
    }

    public static String isTerms_and_condition1_checked(Activity activity, boolean checked) {
        return checked ? "" : activity.getString(R.string.valid_terms1);
    }

    public static String isTerms_and_condition2_checked(Activity activity, boolean checked) {
        return checked ? "" : activity.getString(R.string.valid_terms2);
    }

    /**
     * The next message, on a new line when messages come before it; "" when there is none.
     */
    public static String spacing(String before, String next) {
        // Returns only the piece to append, not before plus next. For example, ("Name empty", "Bad
        // email") gives "\nBad email", ("", "Bad email") gives "Bad email", and a passed check
        // ("Name empty", "") stays "".
        return before.isEmpty() || next.isEmpty() ? next : "\n" + next;
    }
}
