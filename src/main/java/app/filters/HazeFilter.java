/*
 * Camera filter whose shader subtracts a haze amount d from each colour channel and divides the
 * rest by 1 - d, with d = y × slope + 0.2, where y is the texture coordinate. The uniform location
 * for slope is looked up once when the program is created, and the field's current value is
 * uploaded before every draw, so changes to slope apply on the next frame.
 */
package app.filters;

import android.opengl.GLES20;

import com.otaliastudios.cameraview.filter.BaseFilter;

/**
 * Adds or (with a negative slope) removes a white haze that grows along the picture's height.
 */
public class HazeFilter extends BaseFilter {

    /**
     * With the default 0, d is 0.2 everywhere: a channel of 0.6 becomes (0.6 - 0.2) / 0.8 = 0.5.
     */
    public float slope = 0f;
    private int slopeLocation = -1;

    @Override
    public String getFragmentShader() {
        return "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "uniform float slope;\n"
                + "varying vec2 vTextureCoord;\n"
                + "void main() {\n"
                + "  vec4 color = texture2D(sTexture, vTextureCoord);\n"
                + "  float d = vTextureCoord.y * slope + 0.2;\n"
                + "  gl_FragColor = vec4((color.rgb - d) / (1.0 - d), color.a);\n"
                + "}\n";
    }

    @Override
    public void onCreate(int programHandle) {
        super.onCreate(programHandle);
        slopeLocation = GLES20.glGetUniformLocation(programHandle, "slope");
    }

    @Override
    protected void onPreDraw(long timestampUs, float[] transformMatrix) {
        super.onPreDraw(timestampUs, transformMatrix);
        GLES20.glUniform1f(slopeLocation, slope);
    }
}
