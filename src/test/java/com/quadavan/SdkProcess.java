package com.quadavan;

import com.quadavan.analytics.AnalyticsManager;

import java.lang.reflect.Field;

/**
 * Test support: the SDK keeps process-wide singletons (the SDK, its state, the analytics manager
 * with its dispatch timer, the database adapter), and Robolectric runs every test of a JVM in one
 * class loader. {@link #reset()} forgets them, as a newly started app process would not have them.
 */
public final class SdkProcess {

    private SdkProcess() {
    }

    public static void reset() {
        try {
            AnalyticsManager analytics = (AnalyticsManager) get(AnalyticsManager.class, "instance");
            if (analytics != null) {
                analytics.stopDispatchTimer();
            }
            set(AnalyticsManager.class, "instance", null);
            set(QuadaVanSdk.class, "instance", null);
            set(QuadaVanSdk.class, "authenticator", null);
            set(SdkState.class, "instance", null);
            set(BaseSdk.class, "lastPageEventId", null);
            set(Class.forName("com.quadavan.database.DatabaseProvider"), "adapter", null);
            // the screens that are on show (one at a time), and the last rating given
            ((java.util.List<?>) get(Class.forName("com.quadavan.activitymanager.BKActivity"), "activityIds")).clear();
            ((java.util.List<?>) get(Class.forName("com.quadavan.activitymanager.BkScreenTipActivity"), "activityIds")).clear();
            set(Class.forName("com.quadavan.activity.rating.RatingResponseView"), "selectedRating", 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
