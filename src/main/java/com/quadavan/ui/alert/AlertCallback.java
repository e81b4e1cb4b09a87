package com.quadavan.ui.alert;

/**
 * Told when the button of an {@link AlertView} is tapped.
 */
public interface AlertCallback {

    void onButtonClick();
}
