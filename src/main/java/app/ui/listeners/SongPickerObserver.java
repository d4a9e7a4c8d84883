/*
 * Passes each new paged list of songs to the picker's adapter.
 */
package app.ui.listeners;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;

import ltd.starthub.muly.activities.SongPickerActivity;

public final class SongPickerObserver implements Observer {
    public final SongPickerActivity.PickerAdapter picker;

    public SongPickerObserver(SongPickerActivity.PickerAdapter pickerAdapter) {
        this.picker = pickerAdapter;
    }

    public final void onChanged(Object obj) {
        PagedListAdapter pickerAdapter = this.picker;
        // submitList diffs against the current list off the main thread before updating the rows.
        pickerAdapter.submitList((PagedList) obj);
    }
}
