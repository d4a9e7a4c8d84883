/*
 * Refreshes the redeem screen whenever the observed user changes. It writes the diamond and coin
 * balances into their text views and unchecks all ten coin and diamond radio buttons, and it does
 * nothing for a null user.
 */
package app.ui.listeners;

import androidx.lifecycle.Observer;

import java.util.Objects;

import ltd.starthub.muly.activities.RedeemType;
import ltd.starthub.muly.data.models.User;

public final class RedeemStateObserver implements Observer {
    public final RedeemType activity;

    public RedeemStateObserver(RedeemType redeemType) {
        this.activity = redeemType;
    }

    @Override
    public final void onChanged(Object obj) {
        RedeemType redeemType = this.activity;
        User user = (User) obj;
        Objects.requireNonNull(redeemType);
        // A null user, for example before loading finishes, leaves the screen unchanged.
        if (user != null) {
            redeemType.totalDiamondText.setText(user.dimond);
            redeemType.coinsText.setText(user.coins);
            // Every radio is unchecked after each update, so any choice made against the old
            // balance is dropped and the user must pick again.
            redeemType.coins100Radio.setChecked(false);
            redeemType.coins250Radio.setChecked(false);
            redeemType.coins350Radio.setChecked(false);
            redeemType.coins450Radio.setChecked(false);
            redeemType.coins550Radio.setChecked(false);
            redeemType.hundredDiamondRadio.setChecked(false);
            redeemType.diamond250Radio.setChecked(false);
            redeemType.diamond350Radio.setChecked(false);
            redeemType.diamond450Radio.setChecked(false);
            redeemType.diamond550Radio.setChecked(false);
        }
    }
}
