/*
 * Shows the server's songs in a paged list, ten per page, which the paging library builds from
 * data sources the factory creates. Each new source is published on the factory's sources
 * LiveData, and switchMap follows the newest source's load state to switch between the list and
 * the loading view. Tapping a row puts the song's audio url in the "audio" extra and finishes.
 */
package ltd.starthub.muly.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shot.vr.R;

import java.util.Objects;

import app.common.LoadState;
import app.common.ResultMapper;
import app.core.common.data.api.ApiService;
import app.shared.core.data.PageSource;
import app.ui.listeners.LoadStateVisibilityObserver;
import app.ui.listeners.SongPickerObserver;
import ltd.starthub.muly.MainApplication;
import ltd.starthub.muly.data.models.Song;
import ltd.starthub.muly.data.models.Wrappers;
import retrofit2.Call;

/**
 * Lists the server's songs page by page; a tap returns the song's audio url.
 */
public class SongPickerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_picker);
        RecyclerView songs = findViewById(R.id.songs);
        songs.setLayoutManager(new LinearLayoutManager(this));
        PickerAdapter adapter = new PickerAdapter();
        songs.setAdapter(adapter);
        SongDataSourceFactory factory = new SongDataSourceFactory();
        // Pages of 10 with placeholders off, so getItem returns only loaded songs and never a null
        // slot.
        PagedList.Config config = new PagedList.Config.Builder().setPageSize(10).setEnablePlaceholders(false).build();
        new LivePagedListBuilder<>(factory, config).build().observe(this, new SongPickerObserver(adapter));
        // When the factory publishes a new source, switchMap drops the old source's state, so the
        // spinner follows only the current one.
        Transformations.switchMap(factory.sources, new Function<SongDataSource, LiveData<LoadState>>() {
            public LiveData<LoadState> apply(SongDataSource source) {
                return source.state;
            }
        }).observe(this, new LoadStateVisibilityObserver(songs, findViewById(R.id.loading)));
    }

    public class PickerAdapter extends PagedListAdapter<Song, RecyclerView.ViewHolder> {

        PickerAdapter() {
            // Items are diffed by their song id through the ResultMapper callback.
            super(new ResultMapper<>(new ResultMapper.Mapper() {
                public Object getId(Object song) {
                    return ((Song) song).id;
                }
            }));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // requireNonNull holds because placeholders are off; the row layout's root is the
            // TextView that gets the title.
            Song song = Objects.requireNonNull(getItem(position));
            ((TextView) holder.itemView).setText(song.title);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Only the audio url is returned, not the song object.
                    setResult(RESULT_OK, new Intent().putExtra("audio", song.audio));
                    finish();
                }
            });
        }
    }

    /** Pages of GET songs?page=; the spinner shows until the first page is in. */
    static class SongDataSource extends PageSource<Song> {

        SongDataSource() {
            // postValue works from any thread, so the source can be created wherever the paging
            // library calls create.
            state.postValue(LoadState.LOADING);
        }

        @Override
        public Call<Wrappers.Paginated<Song>> page(int page) {
            // Returns the Call for the given page; nothing is sent here.
            return MainApplication.retrofit.create(ApiService.class).getSongs(page);
        }
    }

    static class SongDataSourceFactory extends DataSource.Factory<Integer, Song> {

        final MutableLiveData<SongDataSource> sources = new MutableLiveData<>();

        @NonNull
        @Override
        public DataSource<Integer, Song> create() {
            SongDataSource source = new SongDataSource();
            // Posted rather than set, for the same threading reason, before the source is returned
            // to the paging library.
            sources.postValue(source);
            return source;
        }
    }
}
