package androidx.databinding;

/**
 * What the data-binding compiler generates for a module without binding adapters that take a
 * component: an empty interface.
 */
public interface DataBindingComponent {
}
