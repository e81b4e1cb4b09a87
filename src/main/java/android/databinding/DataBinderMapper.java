package android.databinding;

import android.layoutbinding.LayoutBinderMapper;
import android.view.View;

/**
 * The mapper that DataBindingUtil and ViewDataBinding look up under this name (the data binding
 * compiler writes it for each app). The app's layouts and bindings are mapped by
 * LayoutBinderMapper; this hands the runtime's calls on to it.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = LayoutBinderMapper.BASE_VERSION;

    private final LayoutBinderMapper mapper = new LayoutBinderMapper();

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return mapper.bindView(bindingComponent, view, layoutId);
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return mapper.bindViews(bindingComponent, views, layoutId);
    }

    int getLayoutId(String tag) {
        return mapper.getLayoutId(tag);
    }
}
