/*
 * Constants for analytics events: EventCategory gives the top-level category codes and EventType
 * the sub-event codes, each exposing its int through getCode.
 */
package com.quadavan;

public interface BkEventTypes {

    enum EventCategory {

        /**
         * Codes run from 1 to 9 in declaration order. QuadaVanSdk.trackEvent maps the name
         * suffixes $c, $p and $i to CUSTOM, PAGEVIEW and IN_APP_PURCHASE.
         */
        BK_EVENT_SESSION(1), BK_EVENT_IN_APP_PURCHASE(2), BK_EVENT_HEATMAP(3), BK_EVENT_LOCATION(4),
        BK_EVENT_PAGEVIEW(5), BK_EVENT_SYSTEM(6), BK_EVENT_ACTIVITY(7), BK_EVENT_CUSTOM(8), BK_EVENT_ADS(9);
        // Private instance variables.
        private final int code;

        EventCategory(final int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    enum EventType {

        /**
         * Codes are not contiguous: sessions use 100 to 102, activity events 120 to 124 (reported
         * by BkDismissibleActivity) and heatmap gestures 130 to 136. BK_EVENT_CUSTOM shares 8 with
         * the custom category.
         */
        BK_EVENT_CUSTOM(8), BK_EVENT_SESSION_STARTED(100), BK_EVENT_SESSION_INTERRUPTED(101),
        BK_EVENT_SESSION_COMPLETED(102),

        BK_EVENT_PAGEVIEW_NATIVE(112), BK_EVENT_PAGEVIEW_WEB(113), BK_EVENT_CRASH(114), BK_EVENT_OOM(115),
        BK_EVENT_SOCIAL_SHARE(116), BK_EVENT_SOCIAL_COMMENT(117), BK_SEVENT_ACTIVITY_REQUESTED(120),
        BK_SEVENT_ACTIVITY_TAKEN(121), BK_SEVENT_ACTIVITY_RESPONDED(122), BK_SEVENT_ACTIVITY_PUSH_RECEIVED(123),
        BK_SEVENT_ACTIVITY_SKIPPED(124), BK_EVENT_HEATMAP_TAP(130), BK_EVENT_HEATMAP_DOUBLE_TAP(131),
        BK_EVENT_HEATMAP_TRIPLE_TAP(132), BK_EVENT_HEATMAP_LONG_TAP(133), BK_EVENT_HEATMAP_PINCH(134),
        BK_EVENT_HEATMAP_SWIPE(135), BK_EVENT_HEATMAP_CUSTOM_GESTURE(136), BK_EVENT_BANNER_DISPLAYED(137),
        BK_EVENT_BANNER_UNIT_CLICKED(138), BK_EVENT_IN_APP_PURCHASE(139), BK_EVENT_TUTORIAL_MAX_SLIDE(140);

        private final int code;

        EventType(final int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

}
