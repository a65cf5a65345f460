package androidx.databinding;

/**
 * The binding component interface the data binding compiler writes into every app. It would hold a
 * getter for each class whose binding adapters are instance methods; all of this app's adapters
 * are static, so it has none.
 */
public interface DataBindingComponent {
}
