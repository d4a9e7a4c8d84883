/*
 * Sets up process-wide services at app start: Fresco, the Google emoji set, and the shared
 * Retrofit instance every ApiService proxy comes from. Its OkHttp client adds the stored token as
 * a bearer header, and callbacks are delivered on the main thread. storeToken writes the token
 * that the interceptor reads, and getWorkManagerConfiguration supplies WorkManager's settings.
 */
package ltd.starthub.muly;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.shot.vr.R;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.google.GoogleEmojiProvider;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainApplication extends Application implements Configuration.Provider {

    public static final String PREFERENCES = "muly";
    public static final String PREFERENCE_TOKEN = "token";

    /**
     * Null until onCreate runs; Android creates the Application before any activity, so screens
     * find it set.
     */
    public static Retrofit retrofit;

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        EmojiManager.install(new GoogleEmojiProvider());
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // Read on every request rather than cached, so a token stored or cleared
                        // through storeToken applies to the next call without rebuilding the
                        // client. A null or empty token sends the request without Authorization.
                        String token = getSharedPreferences(PREFERENCES, MODE_PRIVATE).getString(PREFERENCE_TOKEN, null);
                        if (!TextUtils.isEmpty(token)) {
                            request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        // Retrofit runs each callback through the executor below, which posts it to the main
        // looper, so callbacks can show toasts and finish activities directly.
        Handler main = new Handler(Looper.getMainLooper());
        retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.server_url))
                .client(client)
                .callbackExecutor(new Executor() {
                    public void execute(Runnable command) {
                        main.post(command);
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /** Keeps the app token that every later request sends; null signs out. */
    public static void storeToken(Context context, String token) {
        context.getSharedPreferences(PREFERENCES, MODE_PRIVATE).edit().putString(PREFERENCE_TOKEN, token).apply();
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // Named so that WorkManager also runs work where the platform leaves the process name unset.
        return new Configuration.Builder().setDefaultProcessName(getPackageName()).build();
    }
}
