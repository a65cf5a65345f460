package com.bellelin.cut.databinding;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.MergedDataBinderMapper;
import androidx.databinding.ViewDataBinding;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * Test helper. The app's mapper (com.bellelin.cut.DataBinderMapperImpl) joins the build once every
 * binding it names is written; until then a test registers the one layout it needs with the
 * runtime's mapper, answering as the app's mapper does for that layout.
 */
public final class AppMapper {
    private AppMapper() {}

    private static final Map<Integer, BiFunction<DataBindingComponent, View, ViewDataBinding>> BINDINGS = new HashMap<>();
    private static final Map<String, Integer> TAGS = new HashMap<>();
    private static Object installedOn;

    public static synchronized void register(int layoutId, String tag,
                                             BiFunction<DataBindingComponent, View, ViewDataBinding> binding) throws Exception {
        BINDINGS.put(layoutId, binding);
        TAGS.put(tag, layoutId);
        Field field = DataBindingUtil.class.getDeclaredField("sMapper");
        field.setAccessible(true);
        Object merged = field.get(null);
        if (merged == installedOn) {
            return;
        }
        installedOn = merged;
        ((MergedDataBinderMapper) merged).addMapper(new DataBinderMapper() {
            @Override
            public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int id) {
                BiFunction<DataBindingComponent, View, ViewDataBinding> b = BINDINGS.get(id);
                return b == null ? null : b.apply(component, view);
            }

            @Override
            public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int id) {
                return null;
            }

            @Override
            public int getLayoutId(String tag) {
                Integer id = TAGS.get(tag);
                return id == null ? 0 : id;
            }

            @Override
            public String convertBrIdToString(int id) {
                return null;
            }
        });
    }
}
