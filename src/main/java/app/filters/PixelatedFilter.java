/*
 * Shader that snaps each texture coordinate to the centre of its cell, so every pixel in a cell
 * shows the same sample. Cell size in texture units is pixelSize divided by the output size in
 * pixels. setSize records that size, onCreate finds the two uniforms, and onPreDraw uploads both
 * values before each frame.
 */
package app.filters;

import android.opengl.GLES20;

import com.otaliastudios.cameraview.filter.BaseFilter;

/**
 * Shows the picture as square blocks of pixelSize output pixels.
 */
public class PixelatedFilter extends BaseFilter {

    /**
     * 1 makes cells one output pixel wide, leaving the picture as it is. With 8 on a 720-wide
     * output a cell is 8/720 ≈ 0.0111 wide, and x = 0.013 maps to (floor(1.17) + 0.5) × 0.0111 ≈
     * 0.0167.
     */
    public float pixelSize = 1f;
    private int pixelSizeLocation = -1;
    private int sizeLocation = -1;
    /**
     * Kept at 1 until setSize runs, so the size uniform is never zero.
     */
    private int width = 1;
    private int height = 1;

    @Override
    public String getFragmentShader() {
        return "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "uniform float pixelSize;\n"
                + "uniform vec2 size;\n"
                + "varying vec2 vTextureCoord;\n"
                + "void main() {\n"
                + "  vec2 cell = pixelSize / size;\n"
                + "  gl_FragColor = texture2D(sTexture, cell * (floor(vTextureCoord / cell) + 0.5));\n"
                + "}\n";
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        this.width = width;
        this.height = height;
    }

    @Override
    public void onCreate(int programHandle) {
        super.onCreate(programHandle);
        pixelSizeLocation = GLES20.glGetUniformLocation(programHandle, "pixelSize");
        sizeLocation = GLES20.glGetUniformLocation(programHandle, "size");
    }

    @Override
    protected void onPreDraw(long timestampUs, float[] transformMatrix) {
        super.onPreDraw(timestampUs, transformMatrix);
        GLES20.glUniform1f(pixelSizeLocation, pixelSize);
        GLES20.glUniform2f(sizeLocation, width, height);
    }
}
