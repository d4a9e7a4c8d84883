package ltd.starthub.muly.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

/**
 * Stands for the screens of the navigation graph that are not part of this app: shows the destination's label.
 */
public class PlaceholderFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        // A destination without a label shows an empty view.
        view.setText(NavHostFragment.findNavController(this).getCurrentDestination().getLabel());
        return view;
    }
}
