/*
 * Shader that computes each pixel's luminance and, when it is at least 0.5, replaces each channel
 * c by 1 - c. Below 0.5 step gives 0, so abs(0 - c) leaves the colour as it is. A channel of 0.3
 * in a bright pixel becomes 0.7.
 */
package app.filters;

import com.otaliastudios.cameraview.filter.BaseFilter;

/**
 * Inverts every pixel brighter than the middle grey.
 */
public class SolarizeFilter extends BaseFilter {

    @Override
    public String getFragmentShader() {
        return "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "varying vec2 vTextureCoord;\n"
                + "void main() {\n"
                + "  vec4 color = texture2D(sTexture, vTextureCoord);\n"
                + "  float luminance = dot(color.rgb, vec3(0.2125, 0.7154, 0.0721));\n"
                + "  gl_FragColor = vec4(abs(step(0.5, luminance) - color.rgb), color.a);\n"
                + "}\n";
    }
}
