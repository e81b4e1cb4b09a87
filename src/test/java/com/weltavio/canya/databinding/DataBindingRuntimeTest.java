/*
 * Checks the app's generated data-binding classes at run time under Robolectric. One test loops
 * over every layout resource and asks the mapper for its id. For each mapped layout it inflates
 * the binding and checks the binding's class name, that the root is detached, that the root links
 * back to the binding, and that each public view field lies under that root. Further tests check
 * that included layouts get their own nested bindings, that inflating with attach set adds the
 * root to the given parent, and that binding rejects views without the matching binding tag. Every
 * test inflates through the inflater and parent that setUp rebuilds from a themed activity.
 */
package com.weltavio.canya.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.databinding.DataBinderMapper;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.StatusBar;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataBindingRuntimeTest {

    /**
     * Rebuilt before each test, so no test sees views another one inflated.
     */
    private LayoutInflater inflater;
    private FrameLayout parent;

    @Before
    public void setUp() {
        // The activity is only built, not created, and serves as a themed context, so theme
        // attributes in the layouts resolve against the app's style.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        activity.setTheme(R.style.AppTheme);
        inflater = LayoutInflater.from(activity);
        // Supplies layout params only; most inflates here pass attach false, and the header test
        // uses its own LinearLayout instead.
        parent = new FrameLayout(activity);
    }

    /** Each layout whose root tag the mapper knows inflates into its binding, views in the fields. */
    @Test
    public void everyMappedLayoutInflatesIntoItsBindingWithItsViewsInTheFields() throws Exception {
        DataBinderMapper mapper = new DataBinderMapper();
        int mapped = 0;
        for (Field layout : R.layout.class.getFields()) {
            String name = layout.getName();
            // The mapper keys layouts by tag, "layout/<name>_0" for the first root tag, and
            // returns 0 for a resource it does not map, which is then skipped.
            int id = mapper.getLayoutId("layout/" + name + "_0");
            if (id == 0) {
                continue;
            }
            // The mapper's id must equal the R constant, so a mismatched mapping fails here before
            // inflating the wrong layout.
            assertEquals(layout.getInt(null), id);
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, id, parent, false);
            // The binding class must follow className's rule, e.g. fragment_job_details gives
            // FragmentJobDetailsBinding.
            assertEquals(name, className(name), binding.getClass().getSimpleName());
            View root = binding.getRoot();
            // attachToParent was false, so the root stays detached even though parent was passed.
            assertNull(name, root.getParent());
            assertSame(binding, DataBindingUtil.getBinding(root));
            for (Field field : binding.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.getType() == Object.class) {
                    // Robolectric's instrumentation adds an Object field to android.* classes.
                    continue;
                }
                Object value = field.get(binding);
                // A field for an included layout holds that layout's own binding, so its root is
                // the view checked. Any other non-static, non-Object field is cast to View and
                // throws ClassCastException if it is not one.
                View view = value instanceof ViewDataBinding ? ((ViewDataBinding) value).getRoot() : (View) value;
                assertNotNull(name + "." + field.getName(), view);
                assertTrue(name + "." + field.getName(), isInside(view, root));
            }
            // Running the pending bindings with no variables set must leave nothing pending.
            binding.executePendingBindings();
            assertTrue(name, !binding.hasPendingBindings());
            mapped++;
        }
        // Pins how many layouts the mapper knows, so adding or removing a data-binding layout
        // means updating this number. The next line checks that a second root tag (suffix _1) for
        // fragment_find is not mapped.
        assertEquals(33, mapped);
        assertEquals(0, mapper.getLayoutId("layout/fragment_find_1"));
    }

    /**
     * Nested includes reach their views through a chain of include bindings, and must yield the
     * same view that findViewById finds from the outer root. The two includes of the job status
     * layout get separate binding objects, and the one given an id is found at that id. The final
     * setState call only shows that the included StatusBar takes a state change without throwing.
     */
    @Test
    public void includesAreBoundAsTheirOwnBindings() {
        FragmentUserProfileBinding profile = FragmentUserProfileBinding.inflate(inflater, parent, false);
        assertSame(profile.getRoot().findViewById(R.id.map_overlay_iv),
                profile.userProfileViewInclude.includeMapLayout.mapOverlayIv);
        assertSame(profile.userProfileViewInclude, DataBindingUtil.getBinding(profile.userProfileViewInclude.getRoot()));

        FragmentJobDetailsBinding details = DataBindingUtil.inflate(inflater, R.layout.fragment_job_details, parent, false);
        assertNotSame(details.includeJobStatus, details.confirmedJobIncludeJobStatus);
        View confirmed = details.getRoot().findViewById(R.id.confirmed_job_include_job_status);
        assertSame(confirmed, details.confirmedJobIncludeJobStatus.getRoot());
        assertSame(confirmed.findViewById(R.id.job_status_view), details.confirmedJobIncludeJobStatus.jobStatusView);
        StatusBar bar = details.includeJobStatus.jobStatusView;
        bar.setState(2, StatusBar.STATE_TRANSIT, "On the way");
    }

    @Test
    public void attachingToTheParentBindsTheAddedChild() {
        // The list already holds one child, so the inflated root must be appended at index 1.
        LinearLayout list = new LinearLayout(parent.getContext());
        list.addView(new View(parent.getContext()));
        RecyclerHeaderLayoutBinding header = DataBindingUtil.inflate(inflater, R.layout.recycler_header_layout, list, true);
        assertEquals(2, list.getChildCount());
        assertSame(list.getChildAt(1), header.getRoot());
        assertSame(header.getRoot().findViewById(R.id.header_name_tv), header.headerNameTv);
    }

    @Test
    public void aViewWithoutItsLayoutTagIsRejected() {
        // A plain FrameLayout carries no binding tag, so bind throws IllegalArgumentException.
        try {
            DataBindingUtil.bind(new FrameLayout(parent.getContext()));
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // Inflated without the binding utility, so no binding is attached yet; binding it with
        // another layout's class is expected to throw.
        View toolbar = inflater.inflate(R.layout.toolbar_type_1, parent, false);
        try {
            HomeGridRowBinding.bind(toolbar);
            fail();
        } catch (RuntimeException expected) {
        }
        // Binding with the matching class succeeds, and a second bind returns the same binding
        // object rather than a new one.
        ToolbarType1Binding bound = DataBindingUtil.bind(toolbar);
        assertSame(toolbar, bound.getRoot());
        assertSame(bound, DataBindingUtil.bind(toolbar));
    }

    /**
     * Upper-cases the first letter of each underscore-separated part and appends "Binding", e.g.
     * toolbar_type_1 gives ToolbarType1Binding.
     */
    private static String className(String layout) {
        StringBuilder name = new StringBuilder();
        for (String part : layout.split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return name.append("Binding").toString();
    }

    /**
     * Walks up the parents from view, stopping when a parent is not a View; returns true on
     * meeting root, including when view is root itself.
     */
    private static boolean isInside(View view, View root) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == root) {
                return true;
            }
        }
        return false;
    }
}
