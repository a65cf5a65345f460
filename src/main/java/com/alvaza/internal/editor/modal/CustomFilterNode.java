/*
 * Declares everything a custom filter exposes to the engine: its source (vertex and fragment
 * shaders, script, 3D animation config), name-keyed attributes and uniforms by value type, named
 * texture resources, engine parameters, and links to other filters, with toBytes giving the
 * engine's form of the whole filter.
 */
package com.alvaza.internal.editor.modal;

import android.renderscript.Matrix4f;

import com.alvaza.customFilter.TextureResource;
import com.alvaza.customFilter.UniformValue;

import java.util.List;

/**
 * A custom filter for the engine: its shaders (or script), uniforms, textures and inputs.
 */
public interface CustomFilterNode {
    int getId();

    String getName();

    void setName(String name);

    String getVertexShader();

    void setVertexShader(String shader);

    String getFragmentShader();

    void setFragmentShader(String shader);

    String getScript();

    void setScript(String script);

    String get3DAnimConfig();

    void set3DAnimConfig(String config);

    /** Length of the effect in seconds (transitions). */
    float getDuration();

    void setDuration(float duration);

    /**
     * Attributes and uniforms are keyed by name, with one getter and setter pair per value type.
     */
    float[] getAttribute(String name);

    void setAttribute(String name, float[] value);

    float[] getFloatArrayUniform(String name);

    void setFloatArrayUniform(String name, float[] value);

    int getIntegerUniform(String name);

    void setIntegerUniform(String name, int value);

    Matrix4f getMat4Uniform(String name);

    void setMat4Uniform(String name, Matrix4f value);

    /**
     * Timed values come back as an array for a name; the setter also takes the internal flag.
     */
    UniformValue[] getUniformValues(String name);

    /** Uniform values over time; internal ones are set by the engine. */
    void setUniformValues(String name, UniformValue[] values, boolean internal);

    /**
     * Texture names and resources are set as two separate arrays.
     */
    String[] getTextureNames();

    void setTextureNames(String[] names);

    TextureResource[] getTextureResources();

    void setTextureResources(TextureResource[] resources);

    /** Sets an engine parameter of the filter by its key. */
    void setParam(int key, int value);

    /** Filters whose output this filter takes as input textures. */
    void setInputNodes(List<CustomFilterNode> nodes);

    /** Filters drawn with this one. */
    void setOtherNodes(List<CustomFilterNode> nodes);

    /** The filter described for the engine. */
    byte[] toBytes();
}
