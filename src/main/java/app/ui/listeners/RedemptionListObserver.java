/*
 * Passes each new paged list of redemptions to the wallet's adapter, which handles diffing and
 * display.
 */
package app.ui.listeners;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;

import ltd.starthub.muly.activities.WalletActivity;

public final class RedemptionListObserver implements Observer {
    public final WalletActivity.RedemptionAdapter adapter;

    public RedemptionListObserver(WalletActivity.RedemptionAdapter walletAdapter) {
        this.adapter = walletAdapter;
    }

    public final void onChanged(Object obj) {
        PagedListAdapter pagedListAdapter = this.adapter;
        // submitList on a PagedListAdapter diffs against the current list off the main thread
        // before updating the rows.
        pagedListAdapter.submitList((PagedList) obj);
    }
}
