package com.norlenor.binding.ids;

/**
 * Provides access to the auto-generated ids of resources.
 */
@SuppressWarnings("unused")
public final class ResourceIds {

    /**
     * Holds the data binding resource id. The value must equal the id assigned in the app's
     * compiled resources, so it cannot be changed here alone.
     */
    public static final class DataBindingIds {
        public static final int dataBinding = 2131755073;
    }
}
