/*
 * Creates data-binding objects for views, whether they come from inflating a layout, from setting
 * an activity's content or from a view that already exists. Each entry point finds the root views
 * and hands them, with a layout id, to one shared static DataBinderMapper. Overloads without a
 * component pass the static default component, which starts as null and is never reassigned here.
 * When inflation attaches to a parent, only the children added by that inflation are bound, found
 * by comparing child counts from before and after.
 */
package android.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BindingInflater {

    private static DataBinderMapper mapper = new DataBinderMapper();
    private static DataBindingComponent defaultComponent = null;

    public static DataBindingComponent getDefaultComponent() {
        return defaultComponent;
    }

    static <T extends ViewDataBinding> T bindView(DataBindingComponent component, View view, int viewId) {
        return (T) mapper.getDataBinder(component, view, viewId);
    }

    private static <T extends ViewDataBinding> T bindChildren(DataBindingComponent component,
                                                              ViewGroup parent, int previousChildren, int viewId) {
        // Number of children added since previousChildren was recorded. For example, a parent with
        // 2 children that gains 1 gives 3 - 2 = 1, so the single-view branch binds the last child,
        // at index 2.
        int newChildren = parent.getChildCount() - previousChildren;
        T binding;
        if (newChildren == 1) {
            final View child = parent.getChildAt(parent.getChildCount() - 1);
            binding = bindView(component, child, viewId);
        } else {
            // For several new roots, copies them in order starting at index previousChildren. A
            // count of zero also falls through to here and passes an empty array.
            final View[] children = new View[newChildren];
            for (int i = 0; i < children.length; ++i) {
                children[i] = parent.getChildAt(i + previousChildren);
            }
            binding = bindViews(component, children, viewId);
        }
        return binding;
    }

    static <T extends ViewDataBinding> T bindViews(DataBindingComponent component, View[] views,
                                                   int viewId) {
        return (T) mapper.getDataBinder(component, views, viewId);
    }

    public static <T extends ViewDataBinding> T bindActivity(Activity activity,
                                                     int layoutResID) {
        return bindActivity(activity, layoutResID, defaultComponent);
    }

    public static <T extends ViewDataBinding> T bindActivity(Activity activity,
                                                     int layoutResID, DataBindingComponent component) {
        // The content must be set before the lookup so that the content frame holds the new views.
        // Passing 0 as the earlier count treats every child of that frame as part of this layout.
        activity.setContentView(layoutResID);
        final ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView()
                .findViewById(android.R.id.content);
        return bindChildren(component, contentView, 0, layoutResID);
    }

    public static <T extends ViewDataBinding> T inflate(
            LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, defaultComponent);
    }

    public static <T extends ViewDataBinding> T inflate(
            LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent,
            DataBindingComponent component) {
        // With a null parent or no attaching, inflate returns the layout's own root, which is
        // bound directly. When attached, inflate returns the parent, so the new children must be
        // found instead.
        final boolean useChildren = parent != null && attachToParent;
        // The count has to be taken before inflate runs, or the added children could not be told
        // apart.
        final int previousChildren = useChildren? parent.getChildCount() : 0;
        final View view = inflater.inflate(layoutId, parent, attachToParent);
        return useChildren ? bindChildren(component, parent, previousChildren, layoutId) :
                bindView(component, view, layoutId);
    }

    public static <T extends ViewDataBinding> T bind(View view) {
        return bind(view, defaultComponent);
    }

    public static <T extends ViewDataBinding> T bind(View view, DataBindingComponent component) {
        // An existing binding is returned as is. Otherwise the root tag must be a String that the
        // mapper maps to a nonzero layout id. A missing or non-String tag, or an id of 0, throws
        // IllegalArgumentException.
        T binding = getBinding(view);
        if (binding == null) {
            Object rootTag = view.getTag();
            if (!(rootTag instanceof String)) {
                throw new IllegalArgumentException("View is not a binding layout");
            } else {
                String tag = (String) rootTag;
                int layoutId = mapper.getLayoutId(tag);
                if (layoutId == 0) {
                    throw new IllegalArgumentException("View is not a binding layout");
                } else {
                    binding = (T) mapper.getDataBinder(component, view, layoutId);
                }
            }
        }
        return binding;
    }

    public static <T extends ViewDataBinding> T getBinding(View view) {
        return (T) ViewDataBinding.getBinding(view);
    }
}
