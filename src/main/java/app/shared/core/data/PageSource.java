/*
 * Feeds the paging library from a paginated endpoint. Subclasses only build the Call for a page
 * number, and load enqueues it and hands the page's items and next key to the paging callback.
 * loadInitial always starts at page 1 with no previous key, and loadAfter requests the key the
 * last answer gave. loadBefore does nothing, so the list only grows forward. Each answer also
 * posts LOADED or ERROR to state.
 */
package app.shared.core.data;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import java.util.List;
import java.util.function.BiConsumer;

import app.common.LoadState;
import ltd.starthub.muly.data.models.Wrappers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Pages of a paginated API list: page 1 first, then each page that the answer names as next.
 */
public abstract class PageSource<T> extends PageKeyedDataSource<Integer, T> {

    /**
     * Observed by the UI. RedemptionDataSource also posts LOADING here from page().
     */
    public final MutableLiveData<LoadState> state = new MutableLiveData<>();

    /** The request for one page. */
    public abstract Call<Wrappers.Paginated<T>> page(int page);

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, T> callback) {
        load(1, new BiConsumer<List<T>, Integer>() {
            public void accept(List<T> data, Integer next) {
                callback.onResult(data, null, next);
            }
        });
    }

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, T> callback) {
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, T> callback) {
        load(params.key, new BiConsumer<List<T>, Integer>() {
            public void accept(List<T> data, Integer next) {
                callback.onResult(data, next);
            }
        });
    }

    private void load(int page, BiConsumer<List<T>, Integer> done) {
        page(page).enqueue(new Callback<Wrappers.Paginated<T>>() {
            @Override
            public void onResponse(Call<Wrappers.Paginated<T>> call, Response<Wrappers.Paginated<T>> response) {
                if (response.code() == 200) {
                    // A null next key tells the paging library that no page follows this one.
                    done.accept(response.body().data, response.body().next);
                    // Posted, so it reaches the observers after the page is in the list.
                    state.postValue(LoadState.LOADED);
                } else {
                    // Non-200 answers never call done, so the paging callback gets no result for
                    // this page.
                    state.postValue(LoadState.ERROR);
                }
            }

            @Override
            public void onFailure(Call<Wrappers.Paginated<T>> call, Throwable t) {
                state.postValue(LoadState.ERROR);
            }
        });
    }
}
