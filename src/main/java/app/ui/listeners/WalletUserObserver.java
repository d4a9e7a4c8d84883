/*
 * Fills the wallet header from the observed user: the avatar, the redeemable amount with its
 * label, and the diamond and coin balances. A null user leaves everything as it was.
 */
package app.ui.listeners;

import androidx.lifecycle.Observer;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Objects;

import ltd.starthub.muly.activities.WalletActivity;
import ltd.starthub.muly.data.models.User;

public final class WalletUserObserver implements Observer {
    public final WalletActivity activity;
    public final SimpleDraweeView avatar;

    public WalletUserObserver(WalletActivity walletActivity, SimpleDraweeView simpleDraweeView) {
        this.activity = walletActivity;
        this.avatar = simpleDraweeView;
    }

    @Override
    public final void onChanged(Object obj) {
        WalletActivity walletActivity = this.activity;
        SimpleDraweeView simpleDraweeView = this.avatar;
        User user = (User) obj;
        Objects.requireNonNull(walletActivity);
        // A null user, for example before loading finishes, leaves the header unchanged.
        if (user != null) {
            simpleDraweeView.setImageURI(user.photo);
            // The amount is joined with a tab and a fixed label, so a value of 50 shows as "50", a
            // tab, then "Amount you have".
            walletActivity.amountView.setText(user.reddem + "\tAmount you have");
            walletActivity.diamondView.setText(user.dimond);
            walletActivity.coinsView.setText(user.coins);
        }
    }
}
