/*
 * Two text helpers: one turns a user name into a compact form with hyphens for symbols, the other
 * tests whether the first letter is a vowel.
 */
package com.weltavio.canya.utils;

public class CanyaStringUtils {

    public static String formatServiceUserName(String serviceUserName) {
        if (serviceUserName == null || serviceUserName.isEmpty()) {
            return "";
        }
        // Spaces are removed before other symbols become hyphens, e.g. " Jo M.Li " gives "JoM-Li".
        return serviceUserName.trim().replace(" ", "").replaceAll("[^a-zA-Z0-9]", "-");
    }

    public static boolean startsWithVowel(String text) {
        String vowels = "aeiou";
        // text must be non-empty. Only a, e, i, o and u count after lowering, so y and accented
        // letters give false.
        return vowels.indexOf(Character.toLowerCase(text.charAt(0))) != -1;
    }
}
