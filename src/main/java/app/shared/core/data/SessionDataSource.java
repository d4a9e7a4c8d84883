package app.shared.core.data;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.PageKeyedDataSource;

import java.util.List;
import java.util.function.BiConsumer;

import app.common.LoadState;
import app.core.common.data.api.ApiService;
import ltd.starthub.muly.MainApplication;
import ltd.starthub.muly.data.models.Redemption;
import ltd.starthub.muly.data.models.Wrappers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Pages of the signed-in user's redemptions from GET redemptions?page=.
 */
public class SessionDataSource extends PageKeyedDataSource<Integer, Redemption> {

    public final MutableLiveData<LoadState> state = new MutableLiveData<>();

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, Redemption> callback) {
        load(1, (data, next) -> callback.onResult(data, null, next));
    }

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, Redemption> callback) {
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, Redemption> callback) {
        load(params.key, callback::onResult);
    }

    private void load(int page, BiConsumer<List<Redemption>, Integer> done) {
        state.postValue(LoadState.LOADING);
        MainApplication.retrofit.create(ApiService.class).getRedemptions(page).enqueue(new Callback<Wrappers.Paginated<Redemption>>() {
            @Override
            public void onResponse(Call<Wrappers.Paginated<Redemption>> call, Response<Wrappers.Paginated<Redemption>> response) {
                if (response.code() == 200) {
                    done.accept(response.body().data, response.body().next);
                    // Posted, so it reaches the observers after the page is in the list.
                    state.postValue(LoadState.LOADED);
                } else {
                    state.postValue(LoadState.ERROR);
                }
            }

            @Override
            public void onFailure(Call<Wrappers.Paginated<Redemption>> call, Throwable t) {
                state.postValue(LoadState.ERROR);
            }
        });
    }

    public static class SessionDataSourceFactory extends DataSource.Factory<Integer, Redemption> {

        public final MutableLiveData<SessionDataSource> sourceLiveData = new MutableLiveData<>();

        @NonNull
        @Override
        public DataSource<Integer, Redemption> create() {
            SessionDataSource source = new SessionDataSource();
            sourceLiveData.postValue(source);
            return source;
        }
    }
}
