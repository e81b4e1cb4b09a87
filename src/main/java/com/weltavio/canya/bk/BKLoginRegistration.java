package com.weltavio.canya.bk;

import com.weltavio.canya.utils.CanyaApp;

import java.util.HashMap;
import java.util.Map;

/**
 * Login event hook; it reads the package name and prepares an empty field map,
 * but sends no event.
 */
public class BKLoginRegistration {

    public static void bkEventLogin() {
        // This dereferences the result of CanyaApp.getInstance() directly, so it must not run
        // before that instance exists.
        String packageName = CanyaApp.getInstance().getPackageName();
        Map<String, String> eventFields = new HashMap<String, String>();
    }

}
