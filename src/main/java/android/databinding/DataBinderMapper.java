/*
 * Resolves a root view's layout tag to its layout resource id, and that id to a binding object for
 * the view. A caller reads the tag, passes it to getLayoutId, then passes the returned id and the
 * same view to the first getDataBinder. The two switches are kept separately by hand and must
 * cover the same layouts. The class holds no state apart from one constant. Every lookup is a
 * plain switch, with no caching and no side effects beyond the bind call it makes.
 */
package android.databinding;

import android.view.View;

import com.weltavio.canya.R;
import com.weltavio.canya.databinding.ActivityAppUpdateBinding;
import com.weltavio.canya.databinding.ActivityDirectJobCreation1Binding;
import com.weltavio.canya.databinding.ActivityJobDetailsBinding;
import com.weltavio.canya.databinding.CategoryHeaderBinding;
import com.weltavio.canya.databinding.DirectJobCreationFragment1Binding;
import com.weltavio.canya.databinding.DirectJobCreationFragment2Binding;
import com.weltavio.canya.databinding.DirectJobCreationFragment3Binding;
import com.weltavio.canya.databinding.FragmentDirectJobCreationFragment4Binding;
import com.weltavio.canya.databinding.FragmentFindBinding;
import com.weltavio.canya.databinding.FragmentJobDetailsBinding;
import com.weltavio.canya.databinding.FragmentJobDetailsBookingsDetailsBinding;
import com.weltavio.canya.databinding.FragmentJobDetailsBookingsMainBinding;
import com.weltavio.canya.databinding.FragmentJobDetailsJobCostBinding;
import com.weltavio.canya.databinding.FragmentJobDetailsWorkDetailsBinding;
import com.weltavio.canya.databinding.FragmentJobDetailsWorkJobCostBinding;
import com.weltavio.canya.databinding.FragmentJobDetailsWorkMainBinding;
import com.weltavio.canya.databinding.FragmentPpbemailPhoneVerificationBinding;
import com.weltavio.canya.databinding.FragmentQuoteBuilderEstimatedCostBinding;
import com.weltavio.canya.databinding.FragmentQuoteBuilderSelectTimeBinding;
import com.weltavio.canya.databinding.FragmentQuoteBuilderSendQuoteBinding;
import com.weltavio.canya.databinding.FragmentUserProfileBinding;
import com.weltavio.canya.databinding.FragmentUserProfileViewBinding;
import com.weltavio.canya.databinding.HomeGridRowBinding;
import com.weltavio.canya.databinding.HomeListRowBinding;
import com.weltavio.canya.databinding.HomeScreenFragmentBinding;
import com.weltavio.canya.databinding.IncludeJobStatusBinding;
import com.weltavio.canya.databinding.IncludeMapLayoutBinding;
import com.weltavio.canya.databinding.IncludeScaleLayoutBinding;
import com.weltavio.canya.databinding.ListItemQuoteBuilderExtraMaterialEditBinding;
import com.weltavio.canya.databinding.NotAProviderBinding;
import com.weltavio.canya.databinding.PdfTaxInvoiceBinding;
import com.weltavio.canya.databinding.RecyclerHeaderLayoutBinding;
import com.weltavio.canya.databinding.ToolbarType1Binding;

/**
 * Translates between the string tags on a layout's root view and layout resource ids, and from a
 * layout id to its generated binding class. The two switches must list the same layouts. A tag
 * known to getLayoutId but missing from getDataBinder makes BindingInflater.bind return null instead of
 * throwing.
 */
public class DataBinderMapper {
    public final static int TARGET_MIN_SDK = 17;

    /**
     * Has nothing to set up, so one instance can answer any number of lookups in any order.
     */
    public DataBinderMapper() {
    }

    /**
     * Maps a root view tag to its layout id by exact string match, e.g. "layout/fragment_find_0"
     * gives R.layout.fragment_find. Any other text gives 0, including the same name with a
     * different suffix or different letter case. Callers treat 0 as "not a binding layout".
     * Android never assigns 0 as a resource id, so it cannot clash with a real layout.
     */
    public int getLayoutId(String tag) {
        // Switching on a null String throws NullPointerException, so a view with no tag must be
        // caught here to get the 0 result.
        if (tag == null) {
            return 0;
        }
        // A string switch matches by hashCode and equals, so the order of these cases has no
        // effect on the result.
        switch(tag) {
            // A tag is the layout file name with a "layout/" prefix and a "_0" suffix, so
            // home_grid_row.xml matches only "layout/home_grid_row_0".
            case "layout/home_grid_row_0":
                return R.layout.home_grid_row;

            case "layout/fragment_user_profile_0":
                return R.layout.fragment_user_profile;

            case "layout/fragment_job_details_work_details_0":
                return R.layout.fragment_job_details_work_details;

            case "layout/recycler_header_layout_0":
                return R.layout.recycler_header_layout;

            case "layout/home_screen_fragment_0":
                return R.layout.home_screen_fragment;

            case "layout/include_job_status_0":
                return R.layout.include_job_status;

            case "layout/pdf_tax_invoice_0":
                return R.layout.pdf_tax_invoice;

            case "layout/list_item_quote_builder_extra_material_edit_0":
                return R.layout.list_item_quote_builder_extra_material_edit;

            case "layout/fragment_user_profile_view_0":
                return R.layout.fragment_user_profile_view;

            // Example: "layout/fragment_find_0" returns R.layout.fragment_find, and getDataBinder
            // then sends that id to FragmentFindBinding. The bare "layout/fragment_find" with no
            // suffix returns 0.
            case "layout/fragment_find_0":
                return R.layout.fragment_find;

            case "layout/fragment_job_details_0":
                return R.layout.fragment_job_details;

            // The fourth creation step is named differently from steps one to three, with a
            // "fragment_" prefix and no underscore before the digit. A tag built the way the other
            // three are built, "layout/direct_job_creation_fragment_4_0", returns 0.
            case "layout/fragment_direct_job_creation_fragment4_0":
                return R.layout.fragment_direct_job_creation_fragment4;

            case "layout/fragment_job_details_work_main_0":
                return R.layout.fragment_job_details_work_main;

            // The name "ppbemail" is matched exactly as written here. Any other spelling, or any
            // change of case, returns 0.
            case "layout/fragment_ppbemail_phone_verification_0":
                return R.layout.fragment_ppbemail_phone_verification;

            // There is no underscore between "creation" and "1". Because of that,
            // "layout/activity_direct_job_creation_1_0" would return 0.
            case "layout/activity_direct_job_creation1_0":
                return R.layout.activity_direct_job_creation1;

            case "layout/category_header_0":
                return R.layout.category_header;

            case "layout/include_scale_layout_0":
                return R.layout.include_scale_layout;

            case "layout/fragment_job_details_bookings_main_0":
                return R.layout.fragment_job_details_bookings_main;

            case "layout/fragment_quote_builder_send_quote_0":
                return R.layout.fragment_quote_builder_send_quote;

            case "layout/activity_app_update_0":
                return R.layout.activity_app_update;

            case "layout/fragment_job_details_bookings_details_0":
                return R.layout.fragment_job_details_bookings_details;

            case "layout/fragment_job_details_work_job_cost_0":
                return R.layout.fragment_job_details_work_job_cost;

            case "layout/fragment_quote_builder_estimated_cost_0":
                return R.layout.fragment_quote_builder_estimated_cost;

            case "layout/fragment_quote_builder_select_time_0":
                return R.layout.fragment_quote_builder_select_time;

            // The "_1" is part of the layout name and "_0" is the suffix, so the full tag ends in
            // "_1_0".
            case "layout/toolbar_type_1_0":
                return R.layout.toolbar_type_1;

            case "layout/include_map_layout_0":
                return R.layout.include_map_layout;

            // Same pattern as toolbar_type_1: the name ends in "_1" and the "_0" suffix follows
            // it. Steps 2 and 3 below differ only in that digit.
            case "layout/direct_job_creation_fragment_1_0":
                return R.layout.direct_job_creation_fragment_1;

            case "layout/direct_job_creation_fragment_2_0":
                return R.layout.direct_job_creation_fragment_2;

            case "layout/direct_job_creation_fragment_3_0":
                return R.layout.direct_job_creation_fragment_3;

            case "layout/fragment_job_details_job_cost_0":
                return R.layout.fragment_job_details_job_cost;

            case "layout/activity_job_details_0":
                return R.layout.activity_job_details;

            case "layout/home_list_row_0":
                return R.layout.home_list_row;

            case "layout/not_a_provider_0":
                return R.layout.not_a_provider;

            // Catches the empty string and any tag for a layout left out of this list. Each of
            // those returns 0, so getDataBinder is never asked to bind them.
            default:
                return 0;
        }
    }

    /**
     * Creates the generated binding for a single root view, chosen by its layout resource id. The
     * case labels compile only while the R.layout fields are compile-time constants. An id with no
     * case, including 0, falls through and returns null rather than throwing, so callers must
     * check. Adding a layout means adding a case here and its tag in getLayoutId.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int viewId) {
        // Stays null when no case below matches viewId.
        ViewDataBinding ret = null;

        // The values switched on are the same R.layout ids that getLayoutId returns, so a non-zero
        // result from there always reaches one of these cases. Unlike in getLayoutId, the cases
        // here are listed alphabetically, but order changes nothing in an int switch either.
        switch (viewId) {
            case R.layout.activity_app_update: {
                // Every case passes the caller's view and component to bind unchanged. Only the
                // binding class differs from case to case.
                ret = ActivityAppUpdateBinding.bind(view, bindingComponent);
                break;
            }

            case R.layout.activity_direct_job_creation1: {
                ret = ActivityDirectJobCreation1Binding.bind(view, bindingComponent);
                break;
            }

            case R.layout.activity_job_details: {
                ret = ActivityJobDetailsBinding.bind(view, bindingComponent);
                break;
            }

            case R.layout.category_header: {
                ret = CategoryHeaderBinding.bind(view, bindingComponent);
                break;
            }

            case R.layout.direct_job_creation_fragment_1: {
                ret = DirectJobCreationFragment1Binding.bind(view, bindingComponent);
                break;
            }

            case R.layout.direct_job_creation_fragment_2: {
                ret = DirectJobCreationFragment2Binding.bind(view, bindingComponent);
                break;
            }

            case R.layout.direct_job_creation_fragment_3: {
                ret = DirectJobCreationFragment3Binding.bind(view, bindingComponent);
                break;
            }

            // Keep this id paired with the "layout/fragment_direct_job_creation_fragment4_0" tag.
            // Renaming the layout means changing both the tag string and this case.
            case R.layout.fragment_direct_job_creation_fragment4: {
                ret = FragmentDirectJobCreationFragment4Binding.bind(view, bindingComponent);
                break;
            }

            // Together with the tag case in getLayoutId, this completes the round trip
            // "layout/fragment_find_0" → R.layout.fragment_find → FragmentFindBinding.
            case R.layout.fragment_find: {
                ret = FragmentFindBinding.bind(view, bindingComponent);
                break;
            }

            case R.layout.fragment_job_details: {
                ret = FragmentJobDetailsBinding.bind(view, bindingComponent);
                break;
            }

            case R.layout.fragment_job_details_bookings_details: {
                ret = FragmentJobDetailsBookingsDetailsBinding.bind(view, bindingComponent);
                break;
            }

            case R.layout.fragment_job_details_bookings_main: {
                ret = FragmentJobDetailsBookingsMainBinding.bind(view, bindingComponent);
                break;
            }

            case R.layout.fragment_job_details_job_cost: {
                ret = FragmentJobDetailsJobCostBinding.bind(view, bindingComponent);
                break;
            }

            case R.layout.fragment_job_details_work_details: {
                ret = FragmentJobDetailsWorkDetailsBinding.bind(view, bindingComponent);
                break;
            }

            case R.layout.fragment_job_details_work_job_cost: {
                ret = FragmentJobDetailsWorkJobCostBinding.bind(view, bindingComponent);
                break;
            }

            case R.layout.fragment_job_details_work_main: {
                ret = FragmentJobDetailsWorkMainBinding.bind(view, bindingComponent);
                break;
            }

            // Paired with the "layout/fragment_ppbemail_phone_verification_0" tag, which keeps the
            // same spelling.
            case R.layout.fragment_ppbemail_phone_verification: {
                ret = FragmentPpbemailPhoneVerificationBinding.bind(view, bindingComponent);
                break;
            }

            case R.layout.fragment_quote_builder_estimated_cost: {
                ret = FragmentQuoteBuilderEstimatedCostBinding.bind(view, bindingComponent);
                break;
            }

            case R.layout.fragment_quote_builder_select_time: {
                ret = FragmentQuoteBuilderSelectTimeBinding.bind(view, bindingComponent);
                break;
            }

            case R.layout.fragment_quote_builder_send_quote: {
                ret = FragmentQuoteBuilderSendQuoteBinding.bind(view, bindingComponent);
                break;
            }

            case R.layout.fragment_user_profile: {
                ret = FragmentUserProfileBinding.bind(view, bindingComponent);
                break;
            }

            case R.layout.fragment_user_profile_view: {
                ret = FragmentUserProfileViewBinding.bind(view, bindingComponent);
                break;
            }

            // home_grid_row and home_list_row are separate layouts with separate binding classes.
            // A view built from one must not be bound with the other's id.
            case R.layout.home_grid_row: {
                ret = HomeGridRowBinding.bind(view, bindingComponent);
                break;
            }

            case R.layout.home_list_row: {
                ret = HomeListRowBinding.bind(view, bindingComponent);
                break;
            }

            case R.layout.home_screen_fragment: {
                ret = HomeScreenFragmentBinding.bind(view, bindingComponent);
                break;
            }

            case R.layout.include_job_status: {
                ret = IncludeJobStatusBinding.bind(view, bindingComponent);
                break;
            }

            case R.layout.include_map_layout: {
                ret = IncludeMapLayoutBinding.bind(view, bindingComponent);
                break;
            }

            case R.layout.include_scale_layout: {
                ret = IncludeScaleLayoutBinding.bind(view, bindingComponent);
                break;
            }

            case R.layout.list_item_quote_builder_extra_material_edit: {
                ret = ListItemQuoteBuilderExtraMaterialEditBinding.bind(view, bindingComponent);
                break;
            }

            case R.layout.not_a_provider: {
                ret = NotAProviderBinding.bind(view, bindingComponent);
                break;
            }

            case R.layout.pdf_tax_invoice: {
                ret = PdfTaxInvoiceBinding.bind(view, bindingComponent);
                break;
            }

            case R.layout.recycler_header_layout: {
                ret = RecyclerHeaderLayoutBinding.bind(view, bindingComponent);
                break;
            }

            // This is the last case. An id past this point leaves ret null, including 0 from an
            // unknown tag.
            case R.layout.toolbar_type_1: {
                ret = ToolbarType1Binding.bind(view, bindingComponent);
                break;
            }

        }
        // Null here means the id has no binding class listed above.
        return ret;
    }

    /**
     * No multi-root layouts are mapped, so this returns null for every id. BindingInflater reaches
     * it whenever inflation adds zero or several children to the parent instead of exactly one.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int viewId) {
        // Neither the component nor the views are read. The result depends on nothing passed in.
        return null;
    }
}
