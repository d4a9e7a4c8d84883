/*
 * Gets sticker sections from the API once per view model and shows them as a pager of sticker
 * grids. The view model's constructor sends the request. Its two LiveData fields, sections and
 * state, feed observers that onCreate attaches. StickerPagerAdapter builds one four-column grid
 * per section, and each grid gets a StickerGridAdapter. A tap on a grid cell sets RESULT_OK and
 * closes the activity. The pager adapter reads the sections once, in its constructor, so it has to
 * be created after a successful load has set them.
 */
package ltd.starthub.muly.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shot.vr.R;

import java.util.List;

import app.common.LoadState;
import app.core.common.data.api.ApiService;
import app.ui.listeners.StickerListVisibilityObserver;
import app.ui.listeners.StickerPickerCloseListener;
import app.ui.listeners.StickerSectionsObserver;
import ltd.starthub.muly.MainApplication;
import ltd.starthub.muly.data.models.StickerSection;
import ltd.starthub.muly.data.models.Wrappers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sticker sections from the server as tabs over pages of sticker grids; a tap returns the
 * sticker's url as "sticker".
 */
public class StickerPickerActivity extends AppCompatActivity {

    /**
     * Public because the pager adapter reaches the sections through activity.viewModel.
     */
    public StickerPickerViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_picker);
        findViewById(R.id.close).setOnClickListener(new StickerPickerCloseListener(this));
        // ViewModelProvider hands back the same instance across configuration changes, so the
        // request in the view model's constructor is not repeated on rotation.
        viewModel = new ViewModelProvider(this).get(StickerPickerViewModel.class);
        viewModel.sections.observe(this, new StickerSectionsObserver(this));
        // The state observer gets the empty and progress views from this layout and decides how to
        // show them for each LoadState.
        viewModel.state.observe(this, new StickerListVisibilityObserver(this, findViewById(R.id.empty), findViewById(R.id.progress)));
    }

    public static class StickerPickerViewModel extends ViewModel {
        /**
         * Stays null until a successful response arrives, and a failed load never changes it.
         */
        public final MutableLiveData<List<StickerSection>> sections = new MutableLiveData<>();
        /**
         * Starts at LOADING because the request is already in flight when the view model is
         * created. The callback then moves it to LOADED or ERROR.
         */
        public final MutableLiveData<LoadState> state = new MutableLiveData<>(LoadState.LOADING);

        public StickerPickerViewModel() {
            // Retrofit on Android delivers enqueue callbacks on the main thread, which is why the
            // callbacks can use setValue rather than postValue.
            MainApplication.retrofit.create(ApiService.class).getStickers().enqueue(new Callback<Wrappers.Paginated<StickerSection>>() {
                @Override
                public void onResponse(Call<Wrappers.Paginated<StickerSection>> call, Response<Wrappers.Paginated<StickerSection>> response) {
                    // The list is set before the state, so anything that reacts to LOADED can
                    // already read it. A non-2xx response leaves sections untouched and sets
                    // ERROR.
                    if (response.isSuccessful()) {
                        sections.setValue(response.body().data);
                    }
                    state.setValue(response.isSuccessful() ? LoadState.LOADED : LoadState.ERROR);
                }

                @Override
                public void onFailure(Call<Wrappers.Paginated<StickerSection>> call, Throwable t) {
                    // Network errors and unreadable bodies land here and leave sections as they
                    // were.
                    state.setValue(LoadState.ERROR);
                }
            });
        }
    }

    /** One page per section, each a grid of its stickers. */
    public class StickerPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final StickerPickerActivity activity;
        private final List<StickerSection> sections;

        public StickerPagerAdapter(StickerPickerActivity activity) {
            this.activity = activity;
            // Captured once, so a later change to the LiveData does not reach this adapter.
            this.sections = activity.viewModel.sections.getValue();
        }

        @Override
        public int getItemCount() {
            // One page per section, so for example 3 sections give 3 pages.
            return sections.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each page is a RecyclerView built in code. It gets no adapter here; onBindViewHolder
            // supplies one for the page's section.
            RecyclerView grid = new RecyclerView(activity);
            grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            grid.setLayoutManager(new GridLayoutManager(activity, 4));
            // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(grid) {};
        }

        /**
         * A recycled page gets a new grid adapter for the section at its new position, so it never
         * shows a previous section's stickers.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((RecyclerView) holder.itemView).setAdapter(new StickerGridAdapter(sections.get(position).stickers));
        }
    }

    private class StickerGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<String> stickers;

        StickerGridAdapter(List<String> stickers) {
            this.stickers = stickers;
        }

        @Override
        public int getItemCount() {
            return stickers.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            SimpleDraweeView image = new SimpleDraweeView(parent.getContext());
            image.getHierarchy().setPlaceholderImage(R.drawable.ic_photo_placeholder);
            // Cell height is 80 dp converted to pixels, for example 160 px at density 2.0. The
            // width fills the cell's grid column.
            int size = (int) (80 * getResources().getDisplayMetrics().density);
            image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            return new RecyclerView.ViewHolder(image) {};
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Kept in a local so the click listener returns the url of the sticker bound at this
            // moment.
            String url = stickers.get(position);
            ((SimpleDraweeView) holder.itemView).setImageURI(url);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // setResult has to come before finish so that the result reaches the caller.
                    setResult(RESULT_OK, new Intent().putExtra("sticker", url));
                    finish();
                }
            });
        }
    }
}
