/*
 * Callback that receives a single boolean once authentication is done.
 */
package com.weltavio.canya.bk;

public interface BKAuthCallback {
    void onBKAuthneticationDone(boolean b);
}
