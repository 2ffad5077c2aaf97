package com.minelio.lvzhoupurse.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Checks a PRC resident ID number of 18 characters. */
public class IdCardValidator {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * "" for a valid number, else the reason it is not. ParseException: the birth date in it is
     * not a date.
     */
    public static String validate(String id) throws ParseException {
        if (id == null || id.length() != 18) {
            return "身份证号码长度应该为18位。";
        }
        id = id.toUpperCase();
        if (!id.matches("\\d{17}[\\dX]")) {
            return "身份证号码除最后一位外，都应为数字。";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        Date birth = format.parse(id.substring(6, 14));
        if (birth.after(new Date()) || Integer.parseInt(id.substring(6, 10)) < 1900) {
            return "身份证生日不在有效范围。";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
            return "身份证无效，不是合法的身份证号码。";
        }
        return "";
    }
}
