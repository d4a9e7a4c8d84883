/*
 * Shows the "message" entry of an observed error map as the error text of one input layout.
 */
package app.ui.listeners;

import androidx.lifecycle.Observer;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Map;

public final class ReportErrorObserver implements Observer {
    public final TextInputLayout field;

    public ReportErrorObserver(TextInputLayout textInputLayout) {
        this.field = textInputLayout;
    }

    @Override
    public final void onChanged(Object obj) {
        TextInputLayout textInputLayout = this.field;
        Map map = (Map) obj;
        // The error is cleared first, so a null map or a map without "message" removes any error
        // left from before.
        textInputLayout.setError(null);
        if (map != null && map.containsKey("message")) {
            // The value is cast to CharSequence, so a non-text value under "message" would throw.
            textInputLayout.setError((CharSequence) map.get("message"));
        }
    }
}
