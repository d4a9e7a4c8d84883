package ltd.starthub.muly.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shot.vr.R;

import d.r.d0;
import d.r.e0;
import d.r.t_2;
import d.x.j_2;
import d.x.k_2;

import app.ui.listeners.RedemptionIdExtractor;
import app.ui.listeners.SessionFieldMapper;
import app.ui.listeners.WalletBalanceObserver;
import app.ui.listeners.WalletErrorObserver;
import app.ui.listeners.WalletRedemptionsObserver;
import app.ui.listeners.WalletUserObserver;
import app.shared.core.common.LoadState;
import app.shared.core.common.ResultMapper;
import app.shared.core.data.SessionDataSource;
import app.shared.core.data.api.ApiService;

import ltd.starthub.muly.MainApplication;
import ltd.starthub.muly.data.models.Redemption;
import ltd.starthub.muly.data.models.User;
import ltd.starthub.muly.data.models.Wrappers;

import u.a0;

public class WalletActivity extends d.b.b.i_2 {

    public WalletViewModel walletViewModel;
    public RedemptionsViewModel redemptionsViewModel;

    public TextView amountView;
    public TextView diamondView;
    public TextView coinsView;
    public SwipeRefreshLayout swipeRefresh;


    /**
     * Marks the wallet as loading before the profile call; the callback later sets it to LOADED or
     * ERROR, and the status observer reacts to each change.
     */
    public final void loadWallet() {
        walletViewModel.status.j(LoadState.LOADING);
        MainApplication.retrofit.a(ApiService.class).profile()
                .I(new u.f_2<Wrappers.Single<User>>() {
                    @Override
                    public void a(u.d_2<Wrappers.Single<User>> call, Throwable t) {
                        walletViewModel.status.j(LoadState.ERROR);
                    }

                    @Override
                    public void b(u.d_2<Wrappers.Single<User>> call, a0<Wrappers.Single<User>> response) {
                        // Only HTTP 200 counts as success; any other code, including other 2xx
                        // codes, is reported as ERROR without reading the body.
                        if ( response != null  && response.a.i == 200 ) {

                            // The user is posted before LOADED, so observers of the status see the
                            // new user already in place.
                            walletViewModel.user.j(response.b.data);
                            walletViewModel.status.j(LoadState.LOADED);
                        } else {
                            walletViewModel.status.j(LoadState.ERROR);
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        // Both view models come from the same provider, so they survive configuration changes and
        // are shared for this activity.
        walletViewModel = new e0(this).a(WalletViewModel.class);
        redemptionsViewModel = new e0(this).a(RedemptionsViewModel.class);

        RedemptionAdapter adapter = new RedemptionAdapter();
        RecyclerView recyclerView = findViewById(R.id.redemptions);
        recyclerView.setAdapter(adapter);
        // 1 = vertical divider orientation
        recyclerView.f(new d.z.b.i_2(this, 1));

        // Each new paged list from the view model is handed to the adapter through this observer.
        redemptionsViewModel.redemptions.f(this, new WalletBalanceObserver(adapter));

        swipeRefresh = findViewById(R.id.swife);

        View emptyView = findViewById(R.id.empty);
        View loadingView = findViewById(R.id.loading);
        redemptionsViewModel.networkState.f(this, new WalletRedemptionsObserver(this, emptyView, loadingView));

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        amountView = findViewById(R.id.amount);
        diamondView = findViewById(R.id.tv_total_diamond);
        coinsView = findViewById(R.id.tv_total_coins);

        // The first load is started here, and onResume loads again right after, so opening the
        // screen issues two profile requests.
        loadWallet();

        swipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.h_2() {
                    @Override
                    public void a() {
                        // A pull to refresh reloads both the wallet and the redemption list.
                        loadWallet();
                        // The data source is null until the paged list has created one; when it is
                        // null only the wallet reloads.
                        SessionDataSource dataSource = (SessionDataSource) redemptionsViewModel.dataSourceFactory.sourceLiveData.d();
                        if (dataSource != null) {
                            dataSource.b();
                        }
                    }
                });
        // The spinner is shown by hand for the first load, since setRefreshing does not fire the
        // refresh listener.
        swipeRefresh.setRefreshing(true);

        walletViewModel.status.f(this, new WalletErrorObserver(this));


        findViewById(R.id.coin_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The balance is stored as a string and parsed here. This throws if the user has
                // not loaded yet or the value is not an integer. Because the check is >= 0, a zero
                // balance still opens the redeem screen.
                if (Integer.parseInt(walletViewModel.user.d().coins) >= 0) {
                    Intent intent = new Intent(WalletActivity.this, RedeemType.class);
                    // The extra "type" is false for coins and true for diamonds.
                    intent.putExtra("type", false);
                    startActivity(intent);
                } else {
                    Toast.makeText(WalletActivity.this, "Not enough balance", Toast.LENGTH_SHORT).show();
                }

            }
        });
        findViewById(R.id.diamond_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Integer.parseInt(walletViewModel.user.d().dimond) >= 0) {
                    Intent intent = new Intent(WalletActivity.this, RedeemType.class);
                    intent.putExtra("type", true);
                    startActivity(intent);
                } else {
                    Toast.makeText(WalletActivity.this, "Not enough balance", Toast.LENGTH_SHORT).show();
                }
            }
        });

        SimpleDraweeView avatar = findViewById(R.id.photo);
        walletViewModel.user.f(this, new WalletUserObserver(this, avatar));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The wallet is reloaded each time the screen returns, so balances reflect redemptions
        // made on other screens.
        loadWallet();
    }

    public static class WalletViewModel extends d0 {

        public final t_2<LoadState> status = new t_2<>(LoadState.IDLE);
        public final t_2<User> user = new t_2<>();

    }

    public static class RedemptionsViewModel extends d0 {

        public final LiveData<j_2<Redemption>> redemptions;
        public final LiveData<LoadState> networkState;
        public final SessionDataSource.SessionDataSourceFactory dataSourceFactory;

        public RedemptionsViewModel() {

            // Pages hold 15 items, the prefetch distance is 15, placeholders are enabled, the
            // first load is 45 items (three pages), and the size is unbounded.
            j_2.b config = new j_2.b(15,
                    15, true, 15*3, Integer.MAX_VALUE);

            dataSourceFactory = new SessionDataSource.SessionDataSourceFactory();

            // The network state follows whichever data source is current, so it switches over when
            // a refresh replaces the source.
            networkState = d.j.b.f_2.V(
                    dataSourceFactory.sourceLiveData,
                    SessionFieldMapper.INSTANCE);
            redemptions = new d.x.g_2(
                    d.c.a.a.a.e,
                    null,
                    dataSourceFactory,
                    config,
                    d.c.a.a.a.d_4,
                    d.c.a.a.a.e).b;
        }
    }

    public static class RedemptionViewHolder extends RecyclerView.a0 {

        public TextView amountView;
        public TextView whenView;
        public TextView statusView;
        public ImageView iconView;

        public RedemptionViewHolder(View itemView) {
            super(itemView);
            amountView = itemView.findViewById(R.id.amount);
            whenView = itemView.findViewById(R.id.when);
            statusView = itemView.findViewById(R.id.status);
            iconView = itemView.findViewById(R.id.icon);
        }
    }

    public class RedemptionAdapter extends k_2<Redemption, RedemptionViewHolder> {

        public RedemptionAdapter() {
            // Items are compared by the id that RedemptionIdExtractor takes from each one.
            super(new ResultMapper<>(RedemptionIdExtractor.INSTANCE));
        }

        @NonNull
        @Override
        public RedemptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(WalletActivity.this)
                    .inflate(R.layout.item_redemption, parent, false);

            return new RedemptionViewHolder(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull RedemptionViewHolder holder, int position) {

            // With placeholders on, this item can be null at a position that is not loaded yet,
            // and the bind code below does not check for that.
            Redemption redemption = a_4.a(position);
            // The amount is shown with the rupee sign and no formatting or localisation.
            holder.amountView.setText("\u20b9" + redemption.amount);
            // createdAt is shown as a relative time, such as "5 minutes ago", and must be
            // non-null.
            holder.whenView.setText(DateUtils.getRelativeTimeSpanString(
                    WalletActivity.this, redemption.createdAt.getTime(), true));

            if (TextUtils.equals(redemption.status, "successful")) {

                holder.statusView.setText(R.string.redemption_status_approved);
                holder.iconView.setImageDrawable(getDrawable(R.drawable.ic_redemption_approved));
            } else if (TextUtils.equals(redemption.status, "rejected")) {

                holder.statusView.setText(R.string.redemption_status_rejected);
                holder.iconView.setImageDrawable(getDrawable(R.drawable.ic_redemption_rejected));
            } else {

                holder.statusView.setText(R.string.redemption_status_pending);
                holder.iconView.setImageDrawable(getDrawable(R.drawable.ic_redemption_pending));
            }
        }
    }
}
