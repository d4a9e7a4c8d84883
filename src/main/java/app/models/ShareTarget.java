package app.models;

/**
 * An app to share to directly, with its package name.
 */
public enum ShareTarget {
    INSTAGRAM("com.instagram.android"),
    WHATSAPP("com.whatsapp");

    /**
     * Used to address the app directly. It must equal the installed app's package.
     */
    public final String packageName;

    ShareTarget(String packageName) {
        this.packageName = packageName;
    }
}
