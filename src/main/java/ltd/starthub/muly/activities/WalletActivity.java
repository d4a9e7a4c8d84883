/*
 * Shows the signed-in user's wallet: a profile request fills the balance header, and a paged list
 * shows past redemptions. loadWallet posts LOADING into WalletViewModel, then either the user
 * followed by LOADED, or ERROR. Observers registered in onCreate react to those values. The
 * redemption list comes from RedemptionsViewModel, where a data source factory feeds a
 * LivePagedListBuilder and the current source's load state is exposed as networkState.
 * Pull-to-refresh reloads the profile and invalidates the current source, so the builder produces
 * a fresh source and list; tapping the coin or diamond tile opens RedeemType with a boolean "type"
 * extra.
 */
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.ui.listeners.RedemptionIdExtractor;
import app.ui.listeners.SessionFieldMapper;
import app.ui.listeners.RedemptionListObserver;
import app.ui.listeners.WalletErrorObserver;
import app.ui.listeners.WalletRedemptionsObserver;
import app.ui.listeners.WalletUserObserver;
import app.common.LoadState;
import app.common.ResultMapper;
import app.shared.core.data.RedemptionDataSource;
import app.core.common.data.api.ApiService;

import ltd.starthub.muly.MainApplication;
import ltd.starthub.muly.data.models.Redemption;
import ltd.starthub.muly.data.models.User;
import ltd.starthub.muly.data.models.Wrappers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletActivity extends AppCompatActivity {

    public WalletViewModel walletViewModel;
    public RedemptionsViewModel redemptionsViewModel;

    public TextView amountView;
    public TextView diamondView;
    public TextView coinsView;
    public SwipeRefreshLayout swipeRefresh;


    /**
     * Each call sends a fresh profile request. It runs from onCreate, onResume and
     * pull-to-refresh, and nothing stops several requests from overlapping.
     */
    public final void loadWallet() {
        walletViewModel.status.postValue(LoadState.LOADING);
        MainApplication.retrofit.create(ApiService.class).getProfile()
                .enqueue(new Callback<Wrappers.Single<User>>() {
                    @Override
                    public void onFailure(Call<Wrappers.Single<User>> call, Throwable t) {
                        walletViewModel.status.postValue(LoadState.ERROR);
                    }

                    @Override
                    public void onResponse(Call<Wrappers.Single<User>> call, Response<Wrappers.Single<User>> response) {
                        // Only status 200 counts as success; any other code, including other 2xx
                        // codes, ends in ERROR. The user is posted before LOADED, and postValue
                        // hands both to the main thread in that order, so an observer reacting to
                        // LOADED can already read the new user.
                        if ( response != null  && response.code() == 200 ) {

                            walletViewModel.user.postValue(response.body().data);
                            walletViewModel.status.postValue(LoadState.LOADED);
                        } else {
                            walletViewModel.status.postValue(LoadState.ERROR);
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        // Both view models come from a ViewModelProvider scoped to this activity, so they outlive
        // configuration changes while the views are rebuilt.
        walletViewModel = new ViewModelProvider(this).get(WalletViewModel.class);
        redemptionsViewModel = new ViewModelProvider(this).get(RedemptionsViewModel.class);

        RedemptionAdapter adapter = new RedemptionAdapter();
        RecyclerView recyclerView = findViewById(R.id.redemptions);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Each new PagedList is handed to the adapter through RedemptionListObserver: the first
        // one and one more after every invalidation.
        redemptionsViewModel.redemptions.observe(this, new RedemptionListObserver(adapter));

        swipeRefresh = findViewById(R.id.swife);

        View emptyView = findViewById(R.id.empty);
        View loadingView = findViewById(R.id.loading);
        // networkState follows whichever data source is current, so these views keep tracking load
        // state after a refresh replaces the source.
        redemptionsViewModel.networkState.observe(this, new WalletRedemptionsObserver(this, emptyView, loadingView));

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        amountView = findViewById(R.id.amount);
        diamondView = findViewById(R.id.tv_total_diamond);
        coinsView = findViewById(R.id.tv_total_coins);

        loadWallet();

        swipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadWallet();
                        // sourceLiveData holds the most recent source and is null until the first
                        // one exists, hence the check. Invalidating it makes LivePagedListBuilder
                        // ask the factory for a new source and publish a new list from the first
                        // page.
                        RedemptionDataSource dataSource = redemptionsViewModel.dataSourceFactory.sourceLiveData.getValue();
                        if (dataSource != null) {
                            dataSource.invalidate();
                        }
                    }
                });
        // The spinner is shown at once for the first load; nothing in this method turns it off
        // again.
        swipeRefresh.setRefreshing(true);

        walletViewModel.status.observe(this, new WalletErrorObserver(this));


        findViewById(R.id.coin_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The balance is stored as a string and parsed here. A tap before the user has
                // loaded does nothing; a value that is not an integer throws. Because the check is
                // >= 0, a zero balance still opens the redeem screen.
                if (walletViewModel.user.getValue() == null) return;
                if (Integer.parseInt(walletViewModel.user.getValue().coins) >= 0) {
                    Intent intent = new Intent(WalletActivity.this, RedeemType.class);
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
                if (walletViewModel.user.getValue() == null) return;
                // Same rule as the coin tile but reading the dimond balance. This tile sends type
                // true, where the coin tile sends false.
                if (Integer.parseInt(walletViewModel.user.getValue().dimond) >= 0) {
                    Intent intent = new Intent(WalletActivity.this, RedeemType.class);
                    intent.putExtra("type", true);
                    startActivity(intent);
                } else {
                    Toast.makeText(WalletActivity.this, "Not enough balance", Toast.LENGTH_SHORT).show();
                }
            }
        });

        SimpleDraweeView avatar = findViewById(R.id.photo);
        walletViewModel.user.observe(this, new WalletUserObserver(this, avatar));
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also follows onCreate on a fresh start, so that start requests the profile
        // twice. Later resumes, such as coming back from RedeemType, load the balance again.
        loadWallet();
    }

    /**
     * Holds the profile result and its load state. status starts at IDLE, and user stays null
     * until the first 200 response.
     */
    public static class WalletViewModel extends ViewModel {

        public final MutableLiveData<LoadState> status = new MutableLiveData<>(LoadState.IDLE);
        public final MutableLiveData<User> user = new MutableLiveData<>();

    }

    public static class RedemptionsViewModel extends ViewModel {

        public final LiveData<PagedList<Redemption>> redemptions;
        public final LiveData<LoadState> networkState;
        public final RedemptionDataSource.RedemptionDataSourceFactory dataSourceFactory;

        public RedemptionsViewModel() {

            // Pages hold 15 items, and the next page is requested once the user is within 15 items
            // of the loaded end. The first load asks for 15*3 = 45. Placeholders let the list size
            // cover unloaded rows, which the adapter then receives as null items.
            PagedList.Config config = new PagedList.Config.Builder().setPageSize(15)
                    .setPrefetchDistance(15).setEnablePlaceholders(true).setInitialLoadSizeHint(15*3).build();

            dataSourceFactory = new RedemptionDataSource.RedemptionDataSourceFactory();

            // switchMap subscribes to the state LiveData that SessionFieldMapper returns for each
            // new source and drops the previous source's state, so only the live source is
            // reported.
            networkState = Transformations.switchMap(
                    dataSourceFactory.sourceLiveData,
                    SessionFieldMapper.INSTANCE);
            // The builder takes a source from the factory for each list; an invalidated source
            // triggers a new source and a new PagedList.
            redemptions = new LivePagedListBuilder<>(
                    dataSourceFactory,
                    config).build();
        }
    }

    /**
     * Looks up the row views once per inflated item_redemption layout, so binding does not repeat
     * findViewById.
     */
    public static class RedemptionViewHolder extends RecyclerView.ViewHolder {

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

    /**
     * An inner rather than static class, so it can inflate with the activity context and load
     * drawables through the activity's getDrawable.
     */
    public class RedemptionAdapter extends PagedListAdapter<Redemption, RedemptionViewHolder> {

        public RedemptionAdapter() {
            // PagedListAdapter needs an item callback to diff successive lists; here that is a
            // ResultMapper built around RedemptionIdExtractor.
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

            // With placeholders on, this item is null at a position that is not loaded yet: the
            // row stays blank until the item loads and is bound again.
            Redemption redemption = getItem(position);
            // Visibility is set on every bind because rows are recycled. A row reused for a
            // not-yet-loaded item would otherwise keep showing the previous redemption.
            holder.itemView.setVisibility(redemption == null ? View.INVISIBLE : View.VISIBLE);
            if (redemption == null) return;
            // The amount is joined to the prefix character by string concatenation, so it appears
            // exactly as its type prints, with no number formatting.
            holder.amountView.setText("\u20b9" + redemption.amount);
            // Produces a phrase relative to now; passing true adds a preposition for older times,
            // as in "on" a date. createdAt must be non-null here.
            holder.whenView.setText(DateUtils.getRelativeTimeSpanString(
                    WalletActivity.this, redemption.createdAt.getTime(), true));

            // TextUtils.equals tolerates null, so a null status falls into the pending branch,
            // like any status other than "successful" or "rejected".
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
