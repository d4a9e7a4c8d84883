/*
 * Supplies the user's redemptions page by page through PageSource and posts LOADING before each
 * request. The factory makes a new source each time the paging library asks, and it publishes that
 * source so observers can follow the current one's state.
 */
package app.shared.core.data;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import app.common.LoadState;
import app.core.common.data.api.ApiService;
import ltd.starthub.muly.MainApplication;
import ltd.starthub.muly.data.models.Redemption;
import ltd.starthub.muly.data.models.Wrappers;
import retrofit2.Call;

/**
 * Pages of the signed-in user's redemptions from GET redemptions?page=; each page shows as loading.
 */
public class RedemptionDataSource extends PageSource<Redemption> {

    @Override
    public Call<Wrappers.Paginated<Redemption>> page(int page) {
        // Posted before the request is built; PageSource later posts LOADED or ERROR for the same
        // page.
        state.postValue(LoadState.LOADING);
        return MainApplication.retrofit.create(ApiService.class).getRedemptions(page);
    }

    public static class RedemptionDataSourceFactory extends DataSource.Factory<Integer, Redemption> {

        public final MutableLiveData<RedemptionDataSource> sourceLiveData = new MutableLiveData<>();

        @NonNull
        @Override
        public DataSource<Integer, Redemption> create() {
            RedemptionDataSource source = new RedemptionDataSource();
            // postValue rather than setValue, since create may be called off the main thread.
            sourceLiveData.postValue(source);
            return source;
        }
    }
}
