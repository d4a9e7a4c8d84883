/*
 * Acts as the app's hub: it hosts the navigation graph under a toolbar, wires the bottom sheets
 * for sign-in, profile sharing and clip sharing, and lists clips fetched once at creation. Sign-in
 * state is the stored token; when a token exists, onResume fetches the profile into the user
 * LiveData, and refreshUi switches the header between the sign-in button and the user's photo,
 * name and share actions. Recording and song picking return through onActivityResult. A finished
 * video goes straight to a share chooser, and a picked song runs through an audio merge in
 * WorkManager. Network calls go through answer, which forwards only successful bodies.
 */
package ltd.starthub.muly.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.shot.vr.R;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import app.core.common.data.api.ApiService;
import app.models.ShareTarget;
import app.ui.listeners.BadgeCountObserver;
import app.ui.listeners.DiscoverNavigationListener;
import app.ui.listeners.InstagramShareClickListener;
import app.ui.listeners.MergeCompleteObserver;
import app.ui.listeners.PolicyAcceptListener;
import app.ui.listeners.QrScannerClickListener;
import app.ui.listeners.ShareClickListener;
import app.ui.listeners.ShareClipClickListener;
import app.ui.listeners.ShareCompleteListener;
import app.ui.listeners.SheetCollapseClickListener;
import app.ui.listeners.UserChangeObserver;
import app.ui.listeners.WorkCompleteObserver;
import app.util.TempFileUtils;
import ltd.starthub.muly.MainApplication;
import ltd.starthub.muly.common.SeeMoreOrLessTextView;
import ltd.starthub.muly.data.models.Clip;
import ltd.starthub.muly.data.models.Token;
import ltd.starthub.muly.data.models.User;
import ltd.starthub.muly.data.models.Wrappers;
import ltd.starthub.muly.workers.MergeAudiosWorker;
import ltd.starthub.muly.workers.MergeVideosWorker2;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: the signed-in user's header, the other screens, the clip list, and the sign-in and share sheets.
 */
public class MainActivity extends AppCompatActivity {

    public GoogleSignInClient signInClient;
    /**
     * Stays empty until loadProfile succeeds; refreshUi reads this value.
     */
    public final MutableLiveData<User> user = new MutableLiveData<>();
    /**
     * Filled from the user's unread count in refreshUi and shown on the badge by its observer.
     */
    public final MutableLiveData<Integer> unread = new MutableLiveData<>();

    private NavController navController;
    private BottomSheetBehavior<View> signInSheet;
    private BottomSheetBehavior<View> shareSheet;
    private BottomSheetBehavior<View> shareClipSheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        NavHostFragment host = NavHostFragment.create(R.xml.nav_graph);
        // commitNow applies the transaction before returning, so the host is in place when its
        // controller is read on the next line.
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_host, host).setPrimaryNavigationFragment(host).commitNow();
        navController = host.getNavController();
        // The toolbar's title and up button follow this controller's current destination.
        NavigationUI.setupWithNavController((Toolbar) findViewById(R.id.toolbar), navController);
        // requestIdToken with the app's client id makes the signed-in account carry an ID token,
        // the value onActivityResult passes to loginGoogle.
        signInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.google_client_id))
                .requestEmail()
                .build());

        signInSheet = BottomSheetBehavior.from(findViewById(R.id.sign_in_sheet));
        shareSheet = BottomSheetBehavior.from(findViewById(R.id.share_sheet));
        shareClipSheet = BottomSheetBehavior.from(findViewById(R.id.share_clip_sheet));
        findViewById(R.id.google).setOnClickListener(new PolicyAcceptListener(this,
                getResources().getBoolean(R.bool.policy_acceptance_required), findViewById(R.id.policy), signInSheet));
        findViewById(R.id.email).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Collapses the sign-in sheet before leaving, so it is not still open when the
                // user comes back.
                signInSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                startActivity(new Intent(MainActivity.this, EmailLoginActivity.class));
            }
        });
        findViewById(R.id.sign_in_close).setOnClickListener(new SheetCollapseClickListener(signInSheet));
        findViewById(R.id.sign_in).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                signInSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        findViewById(R.id.share_profile).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                shareSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        findViewById(R.id.qr_scanner).setOnClickListener(new QrScannerClickListener(this, shareSheet));

        findViewById(R.id.discover).setOnClickListener(new DiscoverNavigationListener(navController));
        findViewById(R.id.wallet).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, WalletActivity.class));
            }
        });
        findViewById(R.id.suggestions).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SuggestionsActivity.class));
            }
        });
        findViewById(R.id.report).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ReportActivity.class));
            }
        });
        findViewById(R.id.record).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The result comes back in onActivityResult under this code, with the finished
                // video path as the "video" extra.
                startActivityForResult(new Intent(MainActivity.this, RecorderActivity.class), 60603);
            }
        });
        findViewById(R.id.record_song).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The picked song's url comes back under this code as the "audio" extra.
                startActivityForResult(new Intent(MainActivity.this, SongPickerActivity.class), 60604);
            }
        });

        user.observe(this, new UserChangeObserver(this));
        unread.observe(this, new BadgeCountObserver(findViewById(R.id.badge)));
        // The adapter is attached empty and filled when getClips answers; the list shows only that
        // one response's data.
        ClipAdapter adapter = new ClipAdapter();
        ((RecyclerView) findViewById(R.id.clips)).setAdapter(adapter);
        api().getClips().enqueue(answer(new Consumer<Wrappers.Paginated<Clip>>() {
            public void accept(Wrappers.Paginated<Clip> page) {
                adapter.clips = page.data;
                adapter.notifyDataSetChanged();
            }
        }));
        // user is still empty here, so the header starts with the sign-in button; the profile
        // arrives later through onResume.
        refreshUi();
        // A missing token opens the sign-in sheet at launch; a stored one leaves it closed.
        if (!signedIn()) {
            signInSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also picks up a sign-in made in EmailLoginActivity.
        if (signedIn()) {
            loadProfile();
        }
    }

    public NavController getNavController() {
        return navController;
    }

    /** Shows the signed-in user in the header, or the sign-in button. */
    public void refreshUi() {
        // Reads only the current value; before a profile has loaded this is null, and only the two
        // buttons' visibility changes.
        User user = this.user.getValue();
        findViewById(R.id.sign_in).setVisibility(user == null ? View.VISIBLE : View.GONE);
        findViewById(R.id.share_profile).setVisibility(user == null ? View.GONE : View.VISIBLE);
        if (user != null) {
            ((SimpleDraweeView) findViewById(R.id.photo)).setImageURI(user.photo);
            ((TextView) findViewById(R.id.name)).setText(user.name);
            // Pushes the count into unread so the badge observer redraws; setValue must run on the
            // main thread.
            unread.setValue(user.unread);
            // The listeners are rebuilt on each call, so they hold the latest user and not one
            // captured earlier.
            findViewById(R.id.share).setOnClickListener(new ShareClickListener(this, shareSheet, user));
            findViewById(R.id.instagram).setOnClickListener(new InstagramShareClickListener(this, shareSheet, user));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Treated as a Google sign-in result; an unsuccessful task leaves the user signed out and
        // shows no message.
        if (requestCode == 60602) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            if (task.isSuccessful()) {
                api().loginGoogle(task.getResult().getIdToken()).enqueue(answer(new Consumer<Token>() {
                    public void accept(Token token) {
                        // The token is stored first, so signedIn reports true from now on, and
                        // then the profile is fetched into user.
                        MainApplication.storeToken(MainActivity.this, token.token);
                        loadProfile();
                    }
                }));
            }
        } else if (requestCode == 60603 && resultCode == RESULT_OK) {
            // No target is passed, so send opens the system chooser for the recorded video.
            shareFile(this, new File(data.getStringExtra("video")), null);
        } else if (requestCode == 60604 && resultCode == RESULT_OK) {
            // The merge writes into a fresh .aac cache file, with the picked song as its only
            // input at volume 1.
            File output = TempFileUtils.createTempFile(getCacheDir(), ".aac");
            // Shown before the work starts and handed, with the output file, to
            // MergeCompleteObserver.
            KProgressHUD hud = showProgress();
            work(MergeAudiosWorker.class, new Data.Builder()
                    .putString("input_1", data.getStringExtra("audio"))
                    .putFloat("input_1_volume", 1f)
                    .putString("output", output.getAbsolutePath())
                    .build()).observe(this, new MergeCompleteObserver(this, hud, output));
        }
    }

    public void shareUser(User user, ShareTarget target) {
        // The progress view goes to ShareCompleteListener, which receives the short-link result.
        KProgressHUD hud = showProgress();
        // Builds a short dynamic link for the user_link string filled with the user's id, under
        // the configured link domain.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(getString(R.string.user_link, user.id)))
                .setDomainUriPrefix(getString(R.string.dynamic_links_domain))
                .buildShortDynamicLink()
                .addOnCompleteListener(new ShareCompleteListener(this, hud, target));
    }

    public void shareLink(Uri uri, ShareTarget target) {
        // Shares the link as plain text; a null target goes through the chooser in send.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, uri.toString());
        send(this, intent, target);
    }

    /** Fetches the clip's video into a cache file, then shares that file. */
    public void shareClip(Clip clip, ShareTarget target) {
        // MergeVideosWorker2 gets a one-item input list, this clip's video, and writes into a
        // fresh cache file; WorkCompleteObserver gets the same file and the target.
        File file = TempFileUtils.createTempFile(getCacheDir(), ".mp4");
        work(MergeVideosWorker2.class, new Data.Builder()
                .putStringArray("inputs", new String[]{clip.video})
                .putString("output", file.getAbsolutePath())
                .build()).observe(this, new WorkCompleteObserver(this, file, target));
    }

    public void shareFile(Context context, File file, ShareTarget target) {
        // FileProvider turns the file into a content uri under the com.shot.vr.provider authority,
        // and the read flag lets the receiving app open it.
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("video/mp4")
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.shot.vr.provider", file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        send(context, intent, target);
    }

    /** Sends to the target's app, or through a chooser when there is no target. */
    private static void send(Context context, Intent intent, ShareTarget target) {
        // setPackage limits the intent to the target's package; a null target instead wraps the
        // intent in a chooser with no title.
        context.startActivity(target == null ? Intent.createChooser(intent, null) : intent.setPackage(target.packageName));
    }

    private boolean signedIn() {
        // Signed in means a token string is stored under PREFERENCE_TOKEN; with no stored value,
        // getString returns the null default and this gives false.
        return getSharedPreferences(MainApplication.PREFERENCES, MODE_PRIVATE).getString(MainApplication.PREFERENCE_TOKEN, null) != null;
    }

    private void loadProfile() {
        // On success the profile's data goes into user, and observers of user react from there.
        api().getProfile().enqueue(answer(new Consumer<Wrappers.Single<User>>() {
            public void accept(Wrappers.Single<User> single) {
                user.setValue(single.data);
            }
        }));
    }

    private KProgressHUD showProgress() {
        // Indeterminate and not cancellable, so the user cannot dismiss it; the caller passes it
        // on to its completion listener or observer.
        return new KProgressHUD(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.progress_title))
                .setCancellable(false)
                .show();
    }

    private LiveData<WorkInfo> work(Class<? extends ListenableWorker> worker, Data input) {
        // Each call builds a new one-time request with its own id; the returned LiveData tracks
        // only that id, so observers see just this job's states.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(worker).setInputData(input).build();
        WorkManager manager = WorkManager.getInstance(this);
        manager.enqueue(request);
        return manager.getWorkInfoByIdLiveData(request.getId());
    }

    private static ApiService api() {
        // Creates a fresh ApiService proxy from the shared Retrofit instance on each call.
        return MainApplication.retrofit.create(ApiService.class);
    }

    /** Hands a successful answer's body on; no answer at all toasts error_internet. */
    private <T> Callback<T> answer(Consumer<T> consumer) {
        // A response outside 200 to 299 is ignored: neither the consumer nor the toast runs.
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {
                    consumer.accept(response.body());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                Toast.makeText(MainActivity.this, R.string.error_internet, Toast.LENGTH_SHORT).show();
            }
        };
    }

    class ClipAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Empty until the first page arrives, so getItemCount returns 0 and nothing binds before
         * then.
         */
        List<Clip> clips = Collections.emptyList();

        @Override
        public int getItemCount() {
            return clips.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The holder is an anonymous subclass because RecyclerView.ViewHolder is abstract; row
            // views are looked up by id at bind time.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clip, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Clip clip = clips.get(position);
            SeeMoreOrLessTextView description = holder.itemView.findViewById(R.id.description);
            description.setText(clip.description);
            // Set after the text: the view cuts only once it has a layout, from its layout listener.
            description.maxLength = 120;
            holder.itemView.findViewById(R.id.share_clip).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Each tap rebinds the sheet's WhatsApp button to this row's clip, so the one
                    // shared sheet always shares the clip last opened.
                    findViewById(R.id.whatsapp).setOnClickListener(new ShareClipClickListener(MainActivity.this, shareClipSheet, clip));
                    shareClipSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
        }
    }
}
