/*
 * Shows the users the server suggests. onCreate wires a list adapter to the view model, sends one
 * getSuggestions request and, on the reply, sets the user list and then the load state. The
 * adapter keeps no copy of the list: it reads the count and each row straight from the view
 * model's LiveData. Each change of the list redraws every row.
 */
package ltd.starthub.muly.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shot.vr.R;

import java.util.List;

import app.common.LoadState;
import app.core.common.data.api.ApiService;
import app.ui.listeners.FinishClickListener;
import app.ui.listeners.FollowClickListener;
import app.ui.listeners.SuggestionsListObserver;
import ltd.starthub.muly.MainApplication;
import ltd.starthub.muly.data.models.User;
import ltd.starthub.muly.data.models.Wrappers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Users the server suggests, each with a follow button.
 */
public class SuggestionsActivity extends AppCompatActivity {

    /**
     * Public because SuggestionsAdapter reads the list through activity.model.
     */
    public SuggestionsViewModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestions);
        // The request below is sent in onCreate, so a recreated activity fetches again even though
        // the view model keeps the last list.
        model = new ViewModelProvider(this).get(SuggestionsViewModel.class);
        SuggestionsAdapter adapter = new SuggestionsAdapter(this);
        RecyclerView recyclerView = findViewById(R.id.users);
        recyclerView.setAdapter(adapter);
        model.users.observe(this, new Observer<List<User>>() {
            public void onChanged(List<User> users) {
                // Redraws everything because each response replaces the whole list.
                adapter.notifyDataSetChanged();
            }
        });
        model.state.observe(this, new SuggestionsListObserver(this, findViewById(R.id.empty), findViewById(R.id.loading)));
        findViewById(R.id.close).setOnClickListener(new FinishClickListener(this));
        // Set before the request is enqueued, so the state observer sees LOADING ahead of any
        // reply. The view model itself starts at IDLE.
        model.state.setValue(LoadState.LOADING);
        MainApplication.retrofit.create(ApiService.class).getSuggestions().enqueue(new Callback<Wrappers.Paginated<User>>() {
            @Override
            public void onResponse(Call<Wrappers.Paginated<User>> call, Response<Wrappers.Paginated<User>> response) {
                // The list goes first: the state observer reads it.
                if (response.code() == 200) {
                    model.users.setValue(response.body().data);
                }
                // Only code 200 counts as success, so another 2xx code such as 201 also gives
                // ERROR, and the list is left unchanged.
                model.state.setValue(response.code() == 200 ? LoadState.LOADED : LoadState.ERROR);
            }

            @Override
            public void onFailure(Call<Wrappers.Paginated<User>> call, Throwable t) {
                // Network errors and unreadable bodies give ERROR and leave the list as it was.
                model.state.setValue(LoadState.ERROR);
            }
        });
    }

    public static class SuggestionsViewModel extends ViewModel {
        public final MutableLiveData<List<User>> users = new MutableLiveData<>();
        public final MutableLiveData<LoadState> state = new MutableLiveData<>(LoadState.IDLE);
    }

    public static class SuggestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final SuggestionsActivity activity;

        public SuggestionsAdapter(SuggestionsActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getItemCount() {
            List<User> users = activity.model.users.getValue();
            // Returns 0 before the first successful reply, while the list is still null, so no
            // rows are bound yet.
            return users == null ? 0 : users.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suggestion, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The list is non-null here because rows are bound only when getItemCount returned
            // more than zero.
            User user = activity.model.users.getValue().get(position);
            ((SimpleDraweeView) holder.itemView.findViewById(R.id.photo)).setImageURI(user.photo);
            ((TextView) holder.itemView.findViewById(R.id.name)).setText(user.name);
            View follow = holder.itemView.findViewById(R.id.follow);
            // Visibility is set both ways because rows are recycled: a row that last showed an
            // already-followed user must show the button again.
            follow.setVisibility(user.followed ? View.GONE : View.VISIBLE);
            // A new listener is made on each bind, so a recycled row acts on the user it currently
            // shows.
            follow.setOnClickListener(new FollowClickListener(this, user));
        }
    }
}
