/*
 * Gives each ad action a fixed integer code, which is sent as reAc in ad events and as
 * redirectAction to the web page.
 */
package com.quadavan.activity.ads;

public interface AdConstants {
    public enum AdAction {
        AD_ACTION_UNKNOWN(0), AD_ACTION_WEB(1), AD_ACTION_TEL(2), AD_ACTION_PLAY_STORE_URL(3), AD_ACTION_EMAIL(4), AD_ACTION_NONE(5);
        private final int actionCode;

        private AdAction(int actionCode) {
            this.actionCode = actionCode;
        }

        public int getActionCode() {
            return actionCode;
        }
    }

}
