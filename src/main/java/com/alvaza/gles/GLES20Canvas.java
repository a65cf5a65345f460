/*
 * Keeps the GL state for drawing textured rectangles and coloured fills on the calling thread's
 * current GL context. setSize gives the screen size and viewport. drawTexture and fillRect work in
 * pixels of the current target. beginRenderTarget switches that target to a texture through one
 * reused framebuffer, and endRenderTarget switches it back. Shader programs and the vertex buffer
 * are made on the first draw that needs them, and recycled textures are queued under a lock and
 * deleted only when deleteRecycledResources runs.
 */
package com.alvaza.gles;

import android.graphics.Color;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

/**
 * Draws textures with OpenGL ES 2.0, on the current GL context, into the current target or into a
 * {@link RawTexture} between {@link #beginRenderTarget} and {@link #endRenderTarget}.
 */
public class GLES20Canvas {

    /**
     * Each corner of the unit square sets both the vertex position, through uPosition, and the
     * texture coordinate, through uTexture, so both are plain 4×4 matrix products.
     */
    private static final String VERTEX_SHADER = "uniform mat4 uPosition;\n"
            + "uniform mat4 uTexture;\n"
            + "attribute vec2 aPosition;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = uPosition * vec4(aPosition, 0.0, 1.0);\n"
            + "  vTexCoord = (uTexture * vec4(aPosition, 0.0, 1.0)).xy;\n"
            + "}\n";
    private static final String FRAGMENT_2D = "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D uSampler;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(uSampler, vTexCoord);\n"
            + "}\n";
    /**
     * Sampling an external image needs the OES extension and a samplerExternalOES, because the 2D
     * shader cannot read GL_TEXTURE_EXTERNAL_OES.
     */
    private static final String FRAGMENT_OES = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform samplerExternalOES uSampler;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(uSampler, vTexCoord);\n"
            + "}\n";
    /**
     * The unit square, as a triangle strip.
     */
    private static final float[] BOX = {0, 0, 1, 0, 0, 1, 1, 1};

    private int mWidth;
    private int mHeight;
    private int mProgram2D;
    private int mProgramOES;
    private FloatBuffer mBox;
    private int mFrameBuffer;
    /**
     * mTargetWidth and mTargetHeight give the size of the current target, screen or texture, which
     * drawTexture and fillRect use to map pixel rectangles.
     */
    private int mTargetWidth;
    private int mTargetHeight;
    /**
     * Holds the ids queued by recycleTexture. It is locked because queueing and deleting may
     * happen on different threads.
     */
    private final ArrayList<Integer> mRecycled = new ArrayList<>();
    private final float[] mPosition = new float[16];
    private final float[] mTexture = new float[16];

    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        mTargetWidth = width;
        mTargetHeight = height;
        // Because the viewport is set at once, this must run with the GL context current; it also
        // makes the screen the current target again.
        GLES20.glViewport(0, 0, width, height);
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * Draws what follows into the texture (its size).
     */
    public void beginRenderTarget(RawTexture texture) {
        // Binding first lets the texture run its onBind, so getId() below gives its GL id when it
        // is attached.
        texture.bind(this);
        // One framebuffer is made the first time and reused for every later target.
        if (mFrameBuffer == 0) {
            int[] ids = new int[1];
            GLES20.glGenFramebuffers(1, ids, 0);
            mFrameBuffer = ids[0];
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture.getId(), 0);
        mTargetWidth = texture.getWidth();
        mTargetHeight = texture.getHeight();
        GLES20.glViewport(0, 0, mTargetWidth, mTargetHeight);
        // Each target starts cleared to transparent black.
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * Draws what follows on the screen again.
     */
    public void endRenderTarget() {
        // Framebuffer 0 is the default target, and size and viewport return to the values from
        // setSize.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        mTargetWidth = mWidth;
        mTargetHeight = mHeight;
        GLES20.glViewport(0, 0, mWidth, mHeight);
    }

    /**
     * Draws the texture into the rectangle x, y, width, height (pixels of the target, from its top
     * left).
     *
     * @param transforms the texture-coordinate matrix (e.g. a SurfaceTexture's)
     */
    public void drawTexture(BasicTexture texture, float[] transforms, int x, int y, int width, int height) {
        texture.bind(this);
        int program = program(texture.getTarget());
        GLES20.glUseProgram(program);
        // Opaque textures skip blending. Others blend with GL_ONE and GL_ONE_MINUS_SRC_ALPHA,
        // which expects colours premultiplied by alpha.
        if (texture.isOpaque()) {
            GLES20.glDisable(GLES20.GL_BLEND);
        } else {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }
        // unit square -> the rectangle in normalized device coordinates
        Matrix.setIdentityM(mPosition, 0);
        // Read right to left, a corner (u, v) becomes (x + u·w, y + v·h), is scaled by 2/targetW
        // and -2/targetH, then shifted by (-1, 1). On a 100×100 target, x = y = 25 and w = h = 50
        // put (0,0) at (-0.5, 0.5) and (1,1) at (0.5, -0.5), so pixel y grows downwards.
        Matrix.translateM(mPosition, 0, -1, 1, 0);
        Matrix.scaleM(mPosition, 0, 2f / mTargetWidth, -2f / mTargetHeight, 1);
        Matrix.translateM(mPosition, 0, x, y, 0);
        Matrix.scaleM(mPosition, 0, width, height, 1);
        if (transforms != null) {
            // The caller's matrix is copied, so the flip below does not change the caller's array.
            System.arraycopy(transforms, 0, mTexture, 0, 16);
        } else {
            Matrix.setIdentityM(mTexture, 0);
        }
        if (texture.isFlipperVertically()) {
            // Appending T(0,1)·S(1,-1) maps v to 1 - v before the given matrix, e.g. the top row
            // at v = 0 samples row 1.
            Matrix.translateM(mTexture, 0, 0, 1, 0);
            Matrix.scaleM(mTexture, 0, 1, -1, 1);
        }
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uPosition"), 1, false, mPosition, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexture"), 1, false, mTexture, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(texture.getTarget(), texture.getId());
        // The texture is bound to unit 0, and the sampler uniform is set to 0 so that it reads
        // from that unit.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uSampler"), 0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        // The position is reset because glVertexAttribPointer reads from the buffer's current
        // position.
        mBox.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, mBox);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
    }

    /**
     * Fills the rectangle (pixels of the target, from its top left) with the colour.
     */
    public void fillRect(float x, float y, float width, float height, int color) {
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        // GL's scissor origin is bottom left, so on a 100-pixel target y = 10 and height = 20 give
        // scissor y = 100 - 10 - 20 = 70. The casts drop fractions.
        GLES20.glScissor((int) x, (int) (mTargetHeight - y - height), (int) width, (int) height);
        GLES20.glClearColor(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f,
                Color.alpha(color) / 255f);
        // glClear writes the colour, alpha included, without blending, and this clear colour stays
        // set for later clears.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
    }

    void recycleTexture(int id) {
        synchronized (mRecycled) {
            mRecycled.add(id);
        }
    }

    /**
     * Deletes the textures given up since the last call (on the GL thread).
     */
    public void deleteRecycledResources() {
        synchronized (mRecycled) {
            if (mRecycled.isEmpty()) {
                return;
            }
            // The ids are copied out and the list is cleared under the lock, so a recycle arriving
            // meanwhile waits and lands in the next batch.
            int[] ids = new int[mRecycled.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = mRecycled.get(i);
            }
            mRecycled.clear();
            GLES20.glDeleteTextures(ids.length, ids, 0);
        }
    }

    /**
     * Turns a texture-coordinate matrix by degrees about the picture's centre.
     */
    public static void rotateTextureMatrix(float[] matrix, int degrees) {
        if (degrees == 0) {
            return;
        }
        // The matrix is post-multiplied by T(0.5)·R·T(-0.5), so coordinates turn about (0.5, 0.5),
        // the picture's centre in texture space, rather than about its corner.
        Matrix.translateM(matrix, 0, 0.5f, 0.5f, 0);
        Matrix.rotateM(matrix, 0, degrees, 0, 0, 1);
        Matrix.translateM(matrix, 0, -0.5f, -0.5f, 0);
    }

    static void setTextureParameters(int target) {
        // OpenGL ES 2.0 allows only linear filtering without mipmaps and clamp-to-edge wrap for
        // textures whose sides are not powers of two.
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    private int program(int target) {
        if (mBox == null) {
            // glVertexAttribPointer needs a direct buffer in native byte order, so this one is
            // filled once and reused by every draw.
            mBox = ByteBuffer.allocateDirect(BOX.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            mBox.put(BOX).position(0);
        }
        // External OES targets get their own program, and every other target uses the 2D one. Each
        // program is linked once per canvas, on first use.
        if (target == GLES11Ext.GL_TEXTURE_EXTERNAL_OES) {
            if (mProgramOES == 0) {
                mProgramOES = link(FRAGMENT_OES);
            }
            return mProgramOES;
        }
        if (mProgram2D == 0) {
            mProgram2D = link(FRAGMENT_2D);
        }
        return mProgram2D;
    }

    private static int link(String fragment) {
        // Both shaders are compiled and attached and the program is linked, and the returned
        // handle is used as it is.
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, fragment));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
