/*
 * Supplies a camera fragment shader that multiplies red, green and blue by 2^0.5, about 1.414, and
 * keeps alpha. A channel of 0.5 becomes about 0.707, and any channel above about 0.707 passes 1.0.
 */
package app.filters;

import com.otaliastudios.cameraview.filter.BaseFilter;

/**
 * Brightens the picture by half a stop.
 */
public class ExposureFilter extends BaseFilter {

    @Override
    public String getFragmentShader() {
        return "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "varying vec2 vTextureCoord;\n"
                + "void main() {\n"
                + "  vec4 color = texture2D(sTexture, vTextureCoord);\n"
                + "  gl_FragColor = vec4(color.rgb * pow(2.0, 0.5), color.a);\n"
                + "}\n";
    }
}
