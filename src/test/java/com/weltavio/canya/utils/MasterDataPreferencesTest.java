/*
 * Checks that a master-data value written to its preferences reads back, and that clearing them
 * removes it.
 */
package com.weltavio.canya.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MasterDataPreferencesTest {

    @Test
    public void masterDataSurvivesARoundTripAndClearResetsIt() {
        Context context = RuntimeEnvironment.getApplication();
        MasterDataSharedPreferenceUtils.writeString(context, "force_update", "1");
        assertEquals("1", MasterDataSharedPreferenceUtils.readString(context, "force_update", null));
        MasterDataSharedPreferenceUtils.clear(context);
        // After clear, the key is missing, so the read returns the given default "0".
        assertEquals("0", MasterDataSharedPreferenceUtils.readString(context, "force_update", "0"));
    }
}
