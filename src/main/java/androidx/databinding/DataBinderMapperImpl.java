/*
 * Builds the mapper that binding lookups go through, by adding the app's own generated mapper once
 * in the constructor.
 */
package androidx.databinding;

/**
 * The merged mapper DataBindingUtil creates (the data binding compiler writes it into every app):
 * it answers through the app's mapper, com.bellelin.cut.DataBinderMapperImpl, which brings in the
 * adapters library's.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.bellelin.cut.DataBinderMapperImpl());
    }
}
