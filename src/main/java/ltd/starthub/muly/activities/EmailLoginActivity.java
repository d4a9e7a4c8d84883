/*
 * Drives a two-step email sign-in form whose text fields write straight into a retained view
 * model. Continue clears old errors and asks the server whether the email exists. On success it
 * stores the answer in userExists before setting emailChecked, and observers of those two values
 * change the form. A 422 reply goes to showErrors, which turns it into per-field messages, and one
 * errors observer puts each message on its input layout. Submit is handled by a separate click
 * listener that is given this activity.
 */
package ltd.starthub.muly.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.shot.vr.R;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import app.core.common.data.api.ApiService;
import app.ui.listeners.EmailLoginClickListener;
import app.ui.listeners.EmailLoginFormObserver;
import app.ui.listeners.EmailLoginVisibilityObserver;
import ltd.starthub.muly.MainApplication;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Email sign-in: continue checks the email, then a known one asks for the password, a new one
 * also for a name.
 */
public class EmailLoginActivity extends AppCompatActivity {

    /**
     * Obtained from ViewModelProvider, so the typed values and the LiveData states outlive a
     * configuration change of the activity.
     */
    public EmailLoginViewModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_login);
        model = new ViewModelProvider(this).get(EmailLoginViewModel.class);
        // The keys match the field names in the server's 422 errors object, so one lookup per key
        // finds each layout's message.
        Map<String, TextInputLayout> fields = new HashMap<>();
        fields.put("email", watch(R.id.email, new Consumer<String>() {
            public void accept(String s) {
                model.email = s;
            }
        }));
        fields.put("name", watch(R.id.name, new Consumer<String>() {
            public void accept(String s) {
                model.name = s;
            }
        }));
        fields.put("password", watch(R.id.password, new Consumer<String>() {
            public void accept(String s) {
                model.password = s;
            }
        }));
        // Runs on every errors update: a null map clears all three layouts, and a map without a
        // key clears that layout, e.g. {"email":"taken"} marks only email.
        model.errors.observe(this, new Observer<Map<String, String>>() {
            public void onChanged(Map<String, String> errors) {
                for (Map.Entry<String, TextInputLayout> field : fields.entrySet()) {
                    field.getValue().setError(errors == null ? null : errors.get(field.getKey()));
                }
            }
        });
        findViewById(R.id.check).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clears the previous messages before the request, so stale errors never sit
                // beside a new answer.
                model.errors.setValue(null);
                MainApplication.retrofit.create(ApiService.class).checkEmail(model.email).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.code() == 200) {
                            // Set before emailChecked, so userExists already holds this answer
                            // when emailChecked's observer fires; responses other than 200 and 422
                            // change nothing.
                            model.userExists.setValue(response.body().get("exists").getAsBoolean());
                            model.emailChecked.setValue(true);
                        } else if (response.code() == 422) {
                            showErrors(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Reached only when no response arrived at all, such as with no
                        // connection; the form stays as it was.
                        Toast.makeText(EmailLoginActivity.this, R.string.error_internet, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        findViewById(R.id.submit).setOnClickListener(new EmailLoginClickListener(this));
        model.emailChecked.observe(this, new EmailLoginFormObserver(this, fields.get("name"), fields.get("password"), findViewById(R.id.submit)));
        model.userExists.observe(this, new EmailLoginVisibilityObserver(this, fields.get("name")));
    }

    /**
     * Finds the input layout and copies its text into the model after every edit, so the model
     * holds the latest value without reading views on click; the layout is returned for the error
     * map.
     */
    private TextInputLayout watch(int id, Consumer<String> setter) {
        TextInputLayout layout = findViewById(id);
        layout.getEditText().addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                setter.accept(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        return layout;
    }

    /** Shows the first message of each field of a 422 body {"errors": {"field": ["message"]}}. */
    public void showErrors(ResponseBody body) {
        // For {"errors":{"email":["taken","too long"]}} the map becomes email→"taken".
        Map<String, String> errors = new HashMap<>();
        JsonObject fields = new Gson().fromJson(body.charStream(), JsonObject.class).getAsJsonObject("errors");
        for (String field : fields.keySet()) {
            errors.put(field, fields.getAsJsonArray(field).get(0).getAsString());
        }
        // postValue hands the map to the main thread, where the errors observer applies it to the
        // layouts.
        model.errors.postValue(errors);
    }

    /**
     * userExists and emailChecked start false, and errors starts with no value, so its observer is
     * not called until the first check sets it.
     */
    public static class EmailLoginViewModel extends ViewModel {
        public String email = "";
        public String name = "";
        public String password = "";
        public final MutableLiveData<Boolean> userExists = new MutableLiveData<>(false);
        public final MutableLiveData<Boolean> emailChecked = new MutableLiveData<>(false);
        public final MutableLiveData<Map<String, String>> errors = new MutableLiveData<>();
    }
}
