package android.databinding;

/**
 * The component that DataBindingUtil and ViewDataBinding pass to the bindings. The data binding
 * compiler writes it for each app with one getter per binding adapter class; this app has no
 * binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
