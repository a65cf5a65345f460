/*
 * Holds the Java side of data exchanged with the engine. AudioWaveData wraps the loudness bytes
 * the engine returns and reads each one as 0..255. NativeFilterImpl collects a custom filter's
 * shaders, script, textures, uniforms, attributes, params and links to other nodes. toBytes then
 * writes all of this into a pooled ByteStream in a fixed order, or writes only a file path for
 * type 1. Linked nodes are written by id only, so every node should have its id set before
 * serializing.
 */
package com.alvaza.internal.natives;

import android.renderscript.Matrix4f;

import com.alvaza.customFilter.TextureResource;
import com.alvaza.customFilter.UniformValue;
import com.alvaza.internal.editor.modal.CustomFilterNode;
import com.alvaza.internal.editor.utils.ByteStream;
import com.alvaza.models.AudioWavePointInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Java sides of data the engine exchanges: custom filters as the engine reads them and audio
 * wave data as it gives them.
 */
public final class NativeBridge {
    private NativeBridge() {
    }

    /** Loudness points the engine returns, one unsigned byte each. */
    public static class AudioWaveData implements AudioWavePointInfo {
        /**
         * The array is kept as passed, so getCount is its length and an index outside it throws.
         */
        private final byte[] data;

        public AudioWaveData(byte[] data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.length;
        }

        @Override
        public int getValue(int index) {
            // Masking reads the byte as unsigned, so a stored -1 gives 255 rather than -1.
            return data[index] & 0xff;
        }
    }

    /**
     * A custom filter held in Java and written for the engine by {@link #toBytes()}. Its source is
     * either the fields set here (type 0) or a filter file (type 1, {@link #setSource}).
     */
    public static class NativeFilterImpl implements CustomFilterNode {
        /**
         * Stays -1 until setId is called; this value is what toBytes writes, both for this node
         * and when it is referenced as an input or other node.
         */
        private int id = -1;
        private int sourceType;
        private String sourcePath;
        private String name;
        private String vertexShader;
        private String fragmentShader;
        private String script;
        private String animConfig;
        private float duration;
        private String[] textureNames;
        private TextureResource[] textureResources;
        /**
         * HashMaps, so within each section of toBytes the entries come out in no fixed order and
         * the reader must match them by key.
         */
        private final Map<String, float[]> attributes = new HashMap<>();
        private final Map<String, float[]> floatUniforms = new HashMap<>();
        private final Map<String, Integer> intUniforms = new HashMap<>();
        private final Map<String, Matrix4f> matUniforms = new HashMap<>();
        private final Map<String, UniformValue[]> uniformValues = new HashMap<>();
        private final Map<Integer, Integer> params = new HashMap<>();
        private final List<CustomFilterNode> inputs = new ArrayList<>();
        private final List<CustomFilterNode> others = new ArrayList<>();

        public void setId(int id) {
            this.id = id;
        }

        @Override
        public int getId() {
            return id;
        }

        /** Takes the filter from a file (type 1). */
        public void setSource(int type, String path) {
            sourceType = type;
            sourcePath = path;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String getVertexShader() {
            return vertexShader;
        }

        @Override
        public void setVertexShader(String shader) {
            vertexShader = shader;
        }

        @Override
        public String getFragmentShader() {
            return fragmentShader;
        }

        @Override
        public void setFragmentShader(String shader) {
            fragmentShader = shader;
        }

        @Override
        public String getScript() {
            return script;
        }

        @Override
        public void setScript(String script) {
            this.script = script;
        }

        @Override
        public String get3DAnimConfig() {
            return animConfig;
        }

        @Override
        public void set3DAnimConfig(String config) {
            animConfig = config;
        }

        @Override
        public float getDuration() {
            return duration;
        }

        @Override
        public void setDuration(float duration) {
            this.duration = duration;
        }

        @Override
        public float[] getAttribute(String name) {
            return attributes.get(name);
        }

        @Override
        public void setAttribute(String name, float[] value) {
            attributes.put(name, value);
        }

        @Override
        public float[] getFloatArrayUniform(String name) {
            return floatUniforms.get(name);
        }

        @Override
        public void setFloatArrayUniform(String name, float[] value) {
            floatUniforms.put(name, value);
        }

        @Override
        public int getIntegerUniform(String name) {
            Integer v = intUniforms.get(name);
            // An unset name reads as 0, the same as a uniform that was explicitly set to 0.
            return v != null ? v : 0;
        }

        @Override
        public void setIntegerUniform(String name, int value) {
            intUniforms.put(name, value);
        }

        @Override
        public Matrix4f getMat4Uniform(String name) {
            return matUniforms.get(name);
        }

        @Override
        public void setMat4Uniform(String name, Matrix4f value) {
            matUniforms.put(name, value);
        }

        @Override
        public UniformValue[] getUniformValues(String name) {
            return uniformValues.get(name);
        }

        @Override
        public void setUniformValues(String name, UniformValue[] values, boolean internal) {
            uniformValues.put(name, values);
        }

        @Override
        public String[] getTextureNames() {
            return textureNames;
        }

        @Override
        public void setTextureNames(String[] names) {
            textureNames = names;
        }

        @Override
        public TextureResource[] getTextureResources() {
            return textureResources;
        }

        @Override
        public void setTextureResources(TextureResource[] resources) {
            textureResources = resources;
        }

        @Override
        public void setParam(int key, int value) {
            params.put(key, value);
        }

        @Override
        public void setInputNodes(List<CustomFilterNode> nodes) {
            // Copies the given nodes into this filter's list; null just clears it.
            inputs.clear();
            if (nodes != null) {
                inputs.addAll(nodes);
            }
        }

        @Override
        public void setOtherNodes(List<CustomFilterNode> nodes) {
            others.clear();
            if (nodes != null) {
                others.addAll(nodes);
            }
        }

        @Override
        public byte[] toBytes() {
            // The stream comes from the pool and goes back in the finally below, on every path.
            ByteStream bs = ByteStream.obtain();
            try {
                bs.writeInt(id);
                bs.writeInt(sourceType);
                // A file-based filter writes only its id, its type and the path; none of the
                // fields below are written.
                if (sourceType == 1) {
                    bs.writeString(sourcePath);
                    // toByteArray copies the bytes before the finally runs recycle, which replaces
                    // the buffer.
                    return bs.toByteArray();
                }
                // Each of these five strings is written as its length and bytes, or as -1 when
                // unset.
                bs.writeString(name);
                bs.writeString(vertexShader);
                bs.writeString(fragmentShader);
                bs.writeString(script);
                bs.writeString(animConfig);
                bs.writeFloat(duration);
                // A null array writes a count of 0, the same as an empty array.
                bs.writeInt(textureNames != null ? textureNames.length : 0);
                if (textureNames != null) {
                    for (String n : textureNames) bs.writeString(n);
                }
                bs.writeInt(textureResources != null ? textureResources.length : 0);
                if (textureResources != null) {
                    // Each resource writes its own bytes into the stream, in a format defined by
                    // TextureResource.
                    for (TextureResource r : textureResources) r.writeParcel(bs);
                }
                bs.writeInt(floatUniforms.size());
                for (Map.Entry<String, float[]> e : floatUniforms.entrySet()) {
                    bs.writeString(e.getKey());
                    // writeValue writes the array's length and then its floats, so each uniform is
                    // its key, a count, and the values.
                    bs.writeValue(e.getValue());
                }
                bs.writeInt(intUniforms.size());
                for (Map.Entry<String, Integer> e : intUniforms.entrySet()) {
                    bs.writeString(e.getKey());
                    bs.writeInt(e.getValue());
                }
                bs.writeInt(matUniforms.size());
                for (Map.Entry<String, Matrix4f> e : matUniforms.entrySet()) {
                    bs.writeString(e.getKey());
                    // Matrix4f.getArray gives the 16 floats of the matrix, so each entry is its
                    // key, then 16, then 16 floats.
                    bs.writeValue(e.getValue().getArray());
                }
                bs.writeInt(attributes.size());
                for (Map.Entry<String, float[]> e : attributes.entrySet()) {
                    bs.writeString(e.getKey());
                    bs.writeValue(e.getValue());
                }
                // Each param is written as a pair of ints, key then value.
                bs.writeInt(params.size());
                for (Map.Entry<Integer, Integer> e : params.entrySet()) {
                    bs.writeInt(e.getKey());
                    bs.writeInt(e.getValue());
                }
                bs.writeInt(inputs.size());
                // Only ids are written here, so a linked node that was never given an id appears
                // as -1.
                for (CustomFilterNode n : inputs) bs.writeInt(n.getId());
                bs.writeInt(others.size());
                for (CustomFilterNode n : others) bs.writeInt(n.getId());
                return bs.toByteArray();
            } finally {
                bs.recycle();
            }
        }
    }
}
