package app.common;

/**
 * The recorder's filter choices, in the order FilterSelectionListener reads them.
 */
public enum FilterType {
    /**
     * Adding or reordering constants also changes the row FilterPicker builds.
     */
    NONE, BRIGHTNESS, EXPOSURE, GAMMA, GRAYSCALE, HAZE, INVERT, MONOCHROME, PIXELATED, POSTERIZE, SEPIA, SHARPNESS, SOLARIZE, VIGNETTE
}
