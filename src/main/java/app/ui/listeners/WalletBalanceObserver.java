package app.ui.listeners;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;

import ltd.starthub.muly.activities.WalletActivity;

/**
 * Forwards each new paged list of wallet entries to the adapter for diffing.
 */
public final class WalletBalanceObserver implements Observer {
    public final WalletActivity.RedemptionAdapter listener;

    public WalletBalanceObserver(WalletActivity.RedemptionAdapter walletAdapter) {
        this.listener = walletAdapter;
    }

    public final void onChanged(Object obj) {
        PagedListAdapter pagedListAdapter = this.listener;
        pagedListAdapter.submitList((PagedList) obj);
    }
}
