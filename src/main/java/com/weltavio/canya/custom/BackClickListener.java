package com.weltavio.canya.custom;

/**
 * A page of a multi-step screen that handles the back button itself.
 */
public interface BackClickListener {

    void onBackClicked();
}
