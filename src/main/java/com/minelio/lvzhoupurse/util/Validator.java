package com.minelio.lvzhoupurse.util;

/** Format checks of a shipping address's fields. */
public class Validator {

    /** 2 to 20 Chinese characters or letters, with spaces or a middle dot between them. */
    public static boolean isValidName(String name) {
        return name != null && name.trim().matches("[\\u4e00-\\u9fa5A-Za-z·• ]{2,20}");
    }

    /** 2 to 100 Chinese characters, letters, digits, spaces and the usual address marks. */
    public static boolean isValidAddress(String address) {
        return address != null && address.trim().matches("[\\u4e00-\\u9fa5A-Za-z0-9 \\-#()（）,，.。/·]{2,100}");
    }
}
