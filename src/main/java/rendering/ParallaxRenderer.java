/*
 * Draws one full-screen textured quad per frame. setImages may be called from any thread: it only
 * stores two paths. The next onDrawFrame, on the GL thread, decodes them, uploads both textures
 * and forgets the paths. The fragment shader samples the depth map at each pixel and moves the
 * picture lookup by the sensor offset scaled by that depth. coverScale narrows the texture range
 * so the picture keeps its aspect ratio. onSurfaceCreated builds the program and resets the
 * texture ids.
 */
package rendering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import helpers.ParallaxSensorListener;

/**
 * Draws a picture with a depth effect: each pixel is shifted by the device tilt times its depth
 * (from the depth map), so near parts move more than far ones. The picture is scaled to cover the
 * surface. Until images are set it clears to black.
 */
public final class ParallaxRenderer implements GLSurfaceView.Renderer {
    /**
     * The quad is already in clip space, so positions pass through without any matrix.
     */
    private static final String VERTEX =
            "attribute vec2 aPos;\n"
            + "attribute vec2 aUv;\n"
            + "varying vec2 vUv;\n"
            + "void main() { vUv = aUv; gl_Position = vec4(aPos, 0.0, 1.0); }\n";
    /**
     * A depth of 0.5 gives no shift; depths above it move with the offset and depths below move
     * against it. Example: with uOffset (0.04, 0) and depth 1.0, the lookup moves 0.02 in x. The
     * clamp keeps the lookup inside the picture, so the edges stretch instead of wrapping.
     */
    private static final String FRAGMENT =
            "precision mediump float;\n"
            + "uniform sampler2D uImage;\n"
            + "uniform sampler2D uDepth;\n"
            + "uniform vec2 uOffset;\n"
            + "uniform vec2 uScale;\n"
            + "varying vec2 vUv;\n"
            + "void main() {\n"
            + "  vec2 uv = (vUv - 0.5) * uScale + 0.5;\n"
            + "  float depth = texture2D(uDepth, uv).r;\n"
            + "  gl_FragColor = texture2D(uImage, clamp(uv + uOffset * (depth - 0.5), 0.0, 1.0));\n"
            + "}\n";
    // how far the nearest pixels move at full tilt, in texture units
    private static final float STRENGTH = 0.04f;

    public final Context context;
    public final ParallaxSensorListener sensorListener;
    /**
     * Four vertices, each stored as x, y, u, v. They sit in a direct buffer in native byte order,
     * as GL needs for client-side vertex arrays.
     */
    private final FloatBuffer quad;
    private int program;
    private int imageTexture;
    private int depthTexture;
    /**
     * Starts at 1 so coverScale never divides by zero before onSurfaceChanged runs.
     */
    private int surfaceWidth = 1;
    private int surfaceHeight = 1;
    private int imageWidth;
    private int imageHeight;
    /**
     * Volatile so paths written by setImages on another thread are seen by the GL thread.
     */
    private volatile String pendingOriginal;
    private volatile String pendingDepth;

    public ParallaxRenderer(Context context, ParallaxSensorListener sensorListener) {
        this.context = context;
        this.sensorListener = sensorListener;
        // Strip order is bottom-left, bottom-right, top-left, top-right. v is 0 at the top, where
        // GLUtils puts the bitmap's first row, so the picture is not flipped.
        float[] data = {
                -1f, -1f, 0f, 1f,
                1f, -1f, 1f, 1f,
                -1f, 1f, 0f, 0f,
                1f, 1f, 1f, 0f};
        quad = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(data).position(0);
    }

    /** Sets the picture and its depth map (file paths); they load on the GL thread. */
    public void setImages(String originalPath, String depthPath) {
        pendingOriginal = originalPath;
        // The two writes are separate. A frame that runs between them sees only one path and
        // waits, because loadPending needs both.
        pendingDepth = depthPath;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
        GLES20.glLinkProgram(program);
        // In a new GL context the old texture ids refer to nothing. Zeroing them makes upload
        // generate new ids and keeps frames black. Frames stay black until setImages is called
        // again, because the earlier paths were cleared when they loaded.
        imageTexture = 0;
        depthTexture = 0;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Clamped to at least 1 so the ratios in coverScale stay finite; the viewport still gets
        // the raw size.
        surfaceWidth = Math.max(1, width);
        surfaceHeight = Math.max(1, height);
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Loading happens here because textures can only be created on the thread that owns the GL
        // context.
        loadPending();
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (imageTexture == 0 || depthTexture == 0) return;
        GLES20.glUseProgram(program);
        int pos = GLES20.glGetAttribLocation(program, "aPos");
        int uv = GLES20.glGetAttribLocation(program, "aUv");
        // One buffer feeds both attributes with a 16-byte stride (four floats). Position 0 starts
        // aPos and position 2 starts aUv, 8 bytes in.
        quad.position(0);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(pos);
        quad.position(2);
        GLES20.glVertexAttribPointer(uv, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(uv);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uImage"), 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, depthTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uDepth"), 1);
        float[] scale = coverScale();
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uScale"), scale[0], scale[1]);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uOffset"),
                sensorListener.offsetX * STRENGTH, sensorListener.offsetY * STRENGTH);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * The part of the picture that covers the surface: for a picture wider than the surface the
     * x range shrinks, otherwise the y range.
     */
    float[] coverScale() {
        // Before a picture has loaded, the full texture range is used.
        if (imageWidth <= 0 || imageHeight <= 0) return new float[]{1f, 1f};
        float imageRatio = (float) imageWidth / imageHeight;
        float surfaceRatio = (float) surfaceWidth / surfaceHeight;
        // Example: a 2000x1000 picture (ratio 2) on a 1000x2000 surface (ratio 0.5) gives an x
        // scale of 0.25, so a centred quarter-width strip fills the screen. A 1000x2000 picture on
        // a 1000x1000 surface gives a y scale of 0.5.
        if (imageRatio > surfaceRatio) return new float[]{surfaceRatio / imageRatio, 1f};
        return new float[]{1f, imageRatio / surfaceRatio};
    }

    private void loadPending() {
        String original = pendingOriginal;
        String depth = pendingDepth;
        if (original == null || depth == null) return;
        // The paths are cleared before decoding, so a file that fails to decode is not retried on
        // every frame.
        pendingOriginal = null;
        pendingDepth = null;
        Bitmap image = BitmapFactory.decodeFile(original);
        Bitmap depthMap = BitmapFactory.decodeFile(depth);
        if (image == null || depthMap == null) {
            Log.w("ParallaxRenderer", "cannot decode " + original + " or " + depth);
            return;
        }
        // The size comes from the picture only; the depth map is sampled over the same 0..1 range
        // whatever its own size.
        imageWidth = image.getWidth();
        imageHeight = image.getHeight();
        // Existing ids are reused, so a second setImages replaces the contents instead of creating
        // more textures.
        imageTexture = upload(imageTexture, image);
        depthTexture = upload(depthTexture, depthMap);
        // After texImage2D the pixels live in the GL texture, so the bitmaps are freed at once.
        image.recycle();
        depthMap.recycle();
    }

    private static int upload(int texture, Bitmap bitmap) {
        // Zero means no texture yet. Later calls rebind and overwrite the same one.
        if (texture == 0) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            texture = ids[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // No mipmaps are built, so the min filter must not be a mipmap mode. Clamp-to-edge also
        // lets GLES 2 sample textures whose sizes are not powers of two.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return texture;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
