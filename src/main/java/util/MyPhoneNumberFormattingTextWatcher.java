package util;

import android.telephony.PhoneNumberFormattingTextWatcher;

/**
 * Formats the phone number as it is typed, by the rules of the given country (e.g. "TM").
 */
public class MyPhoneNumberFormattingTextWatcher extends PhoneNumberFormattingTextWatcher {

    public MyPhoneNumberFormattingTextWatcher(String countryCode) {
        super(countryCode);
    }
}
