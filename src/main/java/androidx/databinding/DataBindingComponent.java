package androidx.databinding;

/**
 * The data binding compiler generates this interface in the app, with one getter per binding
 * adapter class. The app declares no binding adapters, so it is empty.
 */
public interface DataBindingComponent {
}
