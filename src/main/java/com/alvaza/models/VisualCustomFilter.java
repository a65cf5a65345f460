/*
 * Describes one render effect, either by a builtin name or by a native filter node created through
 * EnhanceVideoEditor. A non-empty builtin name means no node exists, so each node-backed getter
 * returns null or 0 and each guarded setter does nothing; getId and getTransition instead map
 * known names to fixed values. Input and other filter chains are kept twice, as wrapper lists here
 * and as their nodes pushed into this node, and setFilters updates both together. The byTransition
 * flag is fixed at construction and changes texture setup, ids and transition mapping.
 */
package com.alvaza.models;

import android.renderscript.Matrix4f;
import android.text.TextUtils;

import com.alvaza.customFilter.TextureResource;
import com.alvaza.customFilter.UniformValue;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.CustomFilterNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class VisualCustomFilter implements Serializable {
    /**
     * Null for builtin filters; otherwise created once in the constructor.
     */
    private CustomFilterNode node;
    private String builtinName;
    /**
     * Wrapper lists kept in step with the node's lists by setFilters; null until set, or after
     * being cleared with null.
     */
    private List<VisualCustomFilter> input;
    private List<VisualCustomFilter> otherFilters;
    private boolean byTransition;

    /**
     * @param byTransition 是否转场使用
     */
    public VisualCustomFilter(boolean byTransition) {
        this(byTransition, null);
    }

    public VisualCustomFilter() {
        this(false);
    }

    /**
     * @param byTransition 是否转场使用
     * @param builtinName  内置效果名称,为空时使用自定义滤镜
     */
    public VisualCustomFilter(boolean byTransition, String builtinName) {
        this.builtinName = builtinName;
        this.byTransition = byTransition;
        // A node is created only when the name is null or empty, the same test isBuiltin uses, so
        // having a node and being builtin never overlap.
        if (TextUtils.isEmpty(builtinName)) {

            node = EnhanceVideoEditor.createNativeFilter();
            if (byTransition) {
                // Transition nodes start without texture names.
                node.setTextureNames((String[]) null);
            }
        }
    }

    public String get3DAnimConfig() {

        return node != null ? node.get3DAnimConfig() : null;
    }

    public float[] getAttribute(String name) {

        return node != null ? node.getAttribute(name) : null;
    }

    public String getBuiltin() {
        return builtinName;
    }

    public float getDuration() {

        return node != null ? node.getDuration() : 0;
    }

    /**
     * @hide
     */
    public CustomFilterNode getFilterInternl() {
        return node;
    }

    public float[] getFloatArrayUniform(String name) {

        return node != null ? node.getFloatArrayUniform(name) : null;
    }

    public String getFragmentShader() {

        return node != null ? node.getFragmentShader() : null;
    }

    /**
     * 获取滤镜ID.内置效果时返回内置类型值.
     */
    public int getId() {
        // Builtin ids: transitions always give 0; a non-transition "illusion" gives 65557, and any
        // other name gives 0. Non-builtin filters return the node's id.
        if (isBuiltin()) {
            if (byTransition) {
                return 0;
            } else {
                if ("illusion".equalsIgnoreCase(builtinName)) {
                    return 65557;
                }
            }

            return 0;
        }
        return node.getId();
    }

    public List<VisualCustomFilter> getInput() {
        return input;
    }

    public int getIntegerUniform(String name) {

        return node != null ? node.getIntegerUniform(name) : 0;
    }

    public Matrix4f getMat4Uniform(String name) {
        return node != null ? node.getMat4Uniform(name) : null;
    }

    public String getName() {
        return node != null ? node.getName() : null;
    }

    public List<VisualCustomFilter> getOther() {
        return otherFilters;
    }

    public String getScript() {

        return node != null ? node.getScript() : null;
    }

    public String[] getTextureNames() {

        return node != null ? node.getTextureNames() : null;
    }

    public TextureResource[] getTextureResources() {
        return node != null ? node.getTextureResources() : null;
    }

    /**
     * 获取转场信息
     *
     * @return 转场信息
     */
    public Transition getTransition() {
        // Non-transition filters and unknown builtin names both map to TRANSITION_NULL; names
        // match case-insensitively, so "BlinkBlack" yields TRANSITION_BLINK_BLACK.
        if (byTransition) {
            if (isBuiltin()) {
                if ("blinkblack".equalsIgnoreCase(builtinName)) {
                    return new Transition(TransitionType.TRANSITION_BLINK_BLACK);
                } else if ("blinkwhite".equalsIgnoreCase(builtinName)) {
                    return new Transition(TransitionType.TRANSITION_BLINK_WHITE);
                } else if ("overlap".equalsIgnoreCase(builtinName)) {
                    return new Transition(TransitionType.TRANSITION_OVERLAP);
                } else if ("up".equalsIgnoreCase(builtinName)) {
                    return new Transition(TransitionType.TRANSITION_TO_UP);
                } else if ("down".equalsIgnoreCase(builtinName)) {
                    return new Transition(TransitionType.TRANSITION_TO_DOWN);
                } else if ("left".equalsIgnoreCase(builtinName)) {
                    return new Transition(TransitionType.TRANSITION_TO_LEFT);
                } else if ("right".equalsIgnoreCase(builtinName)) {
                    return new Transition(TransitionType.TRANSITION_TO_RIGHT);
                } else {
                    return new Transition(TransitionType.TRANSITION_NULL);
                }
            }

            // A node-backed transition is identified by its node id.
            return new Transition(node.getId());
        }
        return new Transition(TransitionType.TRANSITION_NULL);
    }

    public UniformValue[] getUniformValues(String name) {
        return node != null ? node.getUniformValues(name) : null;
    }

    public String getVertexShader() {

        return node != null ? node.getVertexShader() : null;
    }

    /**
     * @hide 3D文字动画配置文件
     * @param config config
     * @return this.
     */
    public VisualCustomFilter set3DAnimConfig(String config) {
        if (node != null)
            node.set3DAnimConfig(config);
        return this;
    }

    public VisualCustomFilter setAttribute(String name, float[] value) {
        if (node != null)
            node.setAttribute(name, value);
        return this;
    }

    public VisualCustomFilter setDuration(float duration) {
        if (node != null)
            node.setDuration(duration);
        return this;
    }

    public VisualCustomFilter setFragmentShader(String shader) {
        if (node != null)
            node.setFragmentShader(shader);
        return this;
    }

    /**
     * Arrays.asList wraps the varargs array without copying, and that fixed-size view is stored as
     * input.
     */
    public VisualCustomFilter setInput(VisualCustomFilter... input) {
        setFilters(Arrays.asList(input), false, true);
        return this;
    }

    public VisualCustomFilter setInput(List<VisualCustomFilter> input) {
        // The caller's list is copied into a new ArrayList before being stored.
        setFilters(input, true, true);
        return this;
    }

    public boolean isBuiltin() {
        return !TextUtils.isEmpty(this.builtinName);
    }

    public VisualCustomFilter setName(String name) {
        if (node != null)
            node.setName(name);
        return this;
    }

    public VisualCustomFilter setOther(VisualCustomFilter... others) {
        setFilters(Arrays.asList(others), false, false);
        return this;
    }

    public VisualCustomFilter setOther(List<VisualCustomFilter> others) {
        setFilters(others, true, false);
        return this;
    }

    /**
     * Only modes 0 and 1 are written to the node; any other value is ignored without error.
     */
    public VisualCustomFilter setRepeatMode(int mode) {
        if (node != null && mode >= 0 && mode <= 1) {
            node.setParam(8, mode);
        }
        return this;
    }

    public VisualCustomFilter setScript(String script) {

        if (node != null)
            node.setScript(script);
        return this;
    }

    public VisualCustomFilter setTextureNames(String[] textureNames) {

        if (node != null)
            node.setTextureNames(textureNames);
        return this;
    }

    public VisualCustomFilter setTextureResources(
            TextureResource[] textureResources) {

        if (node != null)
            node.setTextureResources(textureResources);
        return this;
    }

    public VisualCustomFilter setUniform(String name, float value) {

        // Wraps the scalar in a one-element array, so 0.5f becomes {0.5f}, and reuses the
        // float-array setter.
        if (node != null)
            setUniform(name, new float[]{value});
        return this;
    }

    public VisualCustomFilter setUniform(String name, float[] value) {

        if (node != null)
            node.setFloatArrayUniform(name, value);
        return this;
    }

    public VisualCustomFilter setUniform(String name, int value) {
        if (node != null)
            node.setIntegerUniform(name, value);
        return this;
    }

    public VisualCustomFilter setUniform(String name, Matrix4f value) {
        if (node != null)
            node.setMat4Uniform(name, value);
        return this;
    }

    public VisualCustomFilter setUniform(String name, UniformValue[] value) {
        // Passes false for the internal flag.
        return setUniform(name, value, false);
    }

    public VisualCustomFilter setUniform(String name, UniformValue[] value, boolean internal) {
        if (node != null)
            node.setUniformValues(name, value, internal);
        return this;
    }

    public VisualCustomFilter setVertexShader(String shader) {
        if (node != null)
            node.setVertexShader(shader);
        return this;
    }

    /**
     * @param list            list.
     * @param cloneBeanNeeded 是否需要clone.
     * @param isInput         是否为input.
     */
    private void setFilters(List<VisualCustomFilter> list, boolean cloneBeanNeeded, boolean isInput) {
        // A null list clears both the wrapper list and the node's list for the chosen slot.
        if (list != null) {
            List<CustomFilterNode> nodes = new ArrayList<CustomFilterNode>();
            // Every entry is validated before any field changes: a self reference throws
            // IllegalArgumentException and a null entry throws NullPointerException, leaving the
            // previous chain in place. Duplicate entries are accepted.
            for (VisualCustomFilter f : list) {
                if (f == this) {
                    throw new IllegalArgumentException("Can`t add self,illeagal....");
                }
                nodes.add(Objects.requireNonNull(f, "Can`t add null,illeagal....").getFilterInternl());
            }

            // This path requires a node, meaning the filter was built without a builtin name.
            if (isInput) {
                if (cloneBeanNeeded) {
                    this.input = new ArrayList<VisualCustomFilter>(list);
                } else {
                    // Without cloning, the caller's list object itself is kept.
                    this.input = list;
                }
                node.setInputNodes(nodes);
            } else {
                if (cloneBeanNeeded) {
                    this.otherFilters = new ArrayList<VisualCustomFilter>(list);
                } else {
                    this.otherFilters = list;
                }

                node.setOtherNodes(nodes);
            }
        } else {
            if (isInput) {
                input = null;
                node.setInputNodes((List<CustomFilterNode>) null);
            } else {
                otherFilters = null;
                node.setOtherNodes((List<CustomFilterNode>) null);
            }
        }

    }

    public boolean useByTransition() {
        return byTransition;
    }
}
