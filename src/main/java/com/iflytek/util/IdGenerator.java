/*
 * Builds a numeric id from the current time, formatted yyMMddHHmmssSSS, followed by a random
 * three-digit suffix.
 */
package com.iflytek.util;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class IdGenerator{
    public static long generateId() {
        SecureRandom secureRandom = new SecureRandom();
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmssSSS");
        String id = sdf.format(new Date());
        // nextInt(900)+100 gives 100 to 999, so the id has 18 digits, which fits in a long.
        id += (secureRandom.nextInt(900) + 100);
        long lID = 0;
        try {
            lID = Long.parseLong(id);
        } catch (NumberFormatException e) {
            lID = 0;
        }
        return lID;
    }
}
