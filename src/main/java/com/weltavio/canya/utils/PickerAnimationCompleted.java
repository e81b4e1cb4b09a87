/*
 * Callback invoked by PickerAnimation when an expand animation ends.
 */
package com.weltavio.canya.utils;

public interface PickerAnimationCompleted {
    void pickerAnimationPerformed();
}
