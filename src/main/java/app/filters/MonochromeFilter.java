/*
 * Shader that reduces each pixel to luminance L with weights 0.2125, 0.7154 and 0.0721, then
 * overlay-blends L with the tint (0.6, 0.45, 0.3). Below 0.5 the result is 2·L·tint; from 0.5 up,
 * step picks 1 - 2(1 - L)(1 - tint). For L = 0.25 the red channel is 2 × 0.25 × 0.6 = 0.3. Alpha
 * is kept.
 */
package app.filters;

import com.otaliastudios.cameraview.filter.BaseFilter;

/**
 * Tints the picture's luminance with one warm colour.
 */
public class MonochromeFilter extends BaseFilter {

    @Override
    public String getFragmentShader() {
        return "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "varying vec2 vTextureCoord;\n"
                + "void main() {\n"
                + "  vec4 color = texture2D(sTexture, vTextureCoord);\n"
                + "  float luminance = dot(color.rgb, vec3(0.2125, 0.7154, 0.0721));\n"
                + "  vec3 tint = vec3(0.6, 0.45, 0.3);\n"
                + "  vec3 blend = mix(2.0 * luminance * tint, 1.0 - 2.0 * (1.0 - luminance) * (1.0 - tint), step(0.5, luminance));\n"
                + "  gl_FragColor = vec4(blend, color.a);\n"
                + "}\n";
    }
}
