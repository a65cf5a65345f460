package androidx.databinding;

/**
 * The merged mapper DataBindingUtil creates (the data binding compiler writes it into every app):
 * it answers through the app's mapper, com.bellelin.cut.DataBinderMapperImpl, which brings in the
 * adapters library's. The app's mapper is named by its package, not referenced, so
 * MergedDataBinderMapper loads "<package>.DataBinderMapperImpl" when a binding is first looked up.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.bellelin.cut");
    }
}
