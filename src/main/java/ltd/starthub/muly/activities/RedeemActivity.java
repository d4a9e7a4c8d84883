/*
 * Shows the redeem form for one package and sends the redeem request when the user's balance
 * covers it. The package size comes from the "reddem" extra and the type from the "type" extra,
 * and onCreate turns the package into a required amount, with one table for "Diamond" and another
 * for everything else. fetchUser loads the profile into RedeemViewModel.user when the activity is
 * created and again on every resume. The redeem button compares amount against that user's diamond
 * or coin balance and checks the account ID. The intent, the edit-text watcher and the spinner
 * fill the public fields, which submitRedeem reads straight off the activity and passes to the
 * API, with RedeemCallback handling the reply.
 */
package ltd.starthub.muly.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.shot.vr.R;

import app.core.common.data.api.ApiService;
import app.core.common.listeners.RedeemCallback;
import app.common.LoadState;

import ltd.starthub.muly.MainApplication;
import ltd.starthub.muly.data.models.User;
import ltd.starthub.muly.data.models.Wrappers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import web.browser.inapp.InAppBrowser;

public class RedeemActivity extends AppCompatActivity {

    /**
     * Required balance as a decimal string, set from the package table in onCreate; the click
     * handler parses it with Integer.parseInt, and submitRedeem sends it unchanged.
     */
    public String amount;
    /**
     * Value of the "reddem" extra; onCreate calls hashCode on it, so the launching intent has to
     * supply it.
     */
    public String selectedPackage;
    public EditText edittext;
    /**
     * Entry of R.array.payment at the spinner's selected position; it stays null until
     * onItemSelected has fired at least once.
     */
    public String paymentMethod;
    public Spinner spinner;
    public RedeemViewModel viewModel;
    public TextView tv_coin;
    /**
     * Value of the "type" extra; only the exact string "Diamond" selects the diamond amounts and
     * the diamond balance, and any other value takes the coin path.
     */
    public String redeemType;
    /**
     * Copy of the account ID field, refreshed after every edit so the click handler and
     * submitRedeem can read it without touching the view; it is null until the user first types.
     */
    public String et_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reddem);
        tv_coin = findViewById(R.id.tv_count);
        spinner = (Spinner) findViewById(R.id.spinner);

        // The provider is scoped to this activity, so it returns the same RedeemViewModel across
        // configuration changes and a profile that was already fetched survives rotation.
        this.viewModel = new ViewModelProvider(this).get(RedeemViewModel.class);
        // onResume also calls fetchUser, so a fresh start queues two profile requests, one from
        // each callback.
        fetchUser();
        TextView textView = (TextView) findViewById(R.id.tv_term);
        // LinkMovementMethod lets link spans inside the text react to touches, and the click
        // listener below opens the privacy policy link.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String url = RedeemActivity.this.getString(R.string.link_privacy_policy);
                // The external_browser_enabled flag picks the target: false opens the page in an
                // InAppBrowser inside the app, and true hands the URL to whatever app handles
                // ACTION_VIEW.
                if (!RedeemActivity.this.getResources().getBoolean(R.bool.external_browser_enabled)) {
                    new InAppBrowser(RedeemActivity.this).open(url);
                } else {
                    RedeemActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
        edittext= (EditText) findViewById(R.id.edit_text);
        edittext.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                RedeemActivity.this.et_id = s.toString();
            }
        });
        if (getIntent() != null) {
            this.selectedPackage = getIntent().getStringExtra("reddem");
            this.redeemType = getIntent().getStringExtra("type");
        }

        // Both branches use the same package keys and differ only in scale: package "250" needs
        // 2000 on the diamond path and 20000 on the coin path.
        if(redeemType.equals("Diamond")){
            char c;
            // The first switch narrows on hashCode and confirms with equals, and sets c to 65535
            // for an unknown package or a hash match with a different string. The second switch
            // has no case for 65535, so amount keeps its previous value, which is null on a fresh
            // activity.
            switch (this.selectedPackage.hashCode()) {
                case 48625:
                    if (selectedPackage.equals("100")) {
                        c = 0;
                        break;
                    }
                    c = 65535;
                    break;
                case 49741:
                    if (selectedPackage.equals("250")) {
                        c = 1;
                        break;
                    }
                    c = 65535;
                    break;
                case 50702:
                    if (selectedPackage.equals("350")) {
                        c = 2;
                        break;
                    }
                    c = 65535;
                    break;
                case 51663:
                    if (selectedPackage.equals("450")) {
                        c = 3;
                        break;
                    }
                    c = 65535;
                    break;
                case 52624:
                    if (selectedPackage.equals("550")) {
                        c = 4;
                        break;
                    }
                    c = 65535;
                    break;
                default:
                    c = 65535;
                    break;
            }
            // Index order follows the package order above, so "100" gives 1000 and "550" gives
            // 5000.
            switch (c) {
                case 0:
                    this.amount="1000";
                    break;
                case 1:
                    this.amount="2000";
                    break;
                case 2:
                    this.amount="3000";
                    break;
                case 3:
                    this.amount="4000";
                    break;
                case 4:
                    this.amount="5000";
                    break;
            }
        } else {
            char c;
            // Same lookup as the diamond branch, but each resulting amount is ten times the
            // diamond one: "100" gives 10000.
            switch (this.selectedPackage.hashCode()) {
                case 48625:
                    if (selectedPackage.equals("100")) {
                        c = 0;
                        break;
                    }
                    c = 65535;
                    break;
                case 49741:
                    if (selectedPackage.equals("250")) {
                        c = 1;
                        break;
                    }
                    c = 65535;
                    break;
                case 50702:
                    if (selectedPackage.equals("350")) {
                        c = 2;
                        break;
                    }
                    c = 65535;
                    break;
                case 51663:
                    if (selectedPackage.equals("450")) {
                        c = 3;
                        break;
                    }
                    c = 65535;
                    break;
                case 52624:
                    if (selectedPackage.equals("550")) {
                        c = 4;
                        break;
                    }
                    c = 65535;
                    break;
                default:
                    c = 65535;
                    break;
            }
            switch (c) {
                case 0:
                    this.amount="10000";
                    break;
                case 1:
                    this.amount="20000";
                    break;
                case 2:
                    this.amount="30000";
                    break;
                case 3:
                    this.amount="40000";
                    break;
                case 4:
                    this.amount="50000";
                    break;
            }
        }

        // The counter shows the package string, not the derived amount, so it reads "250" rather
        // than "2000".
        this.tv_coin.setText(this.selectedPackage);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RedeemActivity.this.onBackPressed();
            }
        });
        // The array is read once, and the spinner position indexes it directly, so it needs at
        // least as many entries as the spinner has items.
        final String[] payment = getResources().getStringArray(R.array.payment);
        this.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // On each selection the child at index 0, the view the collapsed spinner displays, is
            // recoloured black, and paymentMethod takes the payment entry at the same position.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                ((TextView) adapterView.getChildAt(0)).setTextColor(RedeemActivity.this.getResources().getColor(R.color.black));
                RedeemActivity.this.paymentMethod = payment[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        findViewById(R.id.btn_redeem).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The user is null until the first profile fetch succeeds; a tap before then
                // does nothing.
                User user = viewModel.user.getValue();
                if (user == null) return;
                // The balance check runs before the ID check. For example, amount "2000" against a
                // user.dimond of "1500" shows "Not enough balance" even when the ID is empty. The
                // diamond path compares against user.dimond and the other path against user.coins,
                // and both are parsed as int.
                if (redeemType.equals("Diamond")) {
                    if (Integer.parseInt(amount) > Integer.parseInt(user.dimond)) {
                        Toast.makeText(RedeemActivity.this, "Not enough balance", Toast.LENGTH_SHORT).show();
                    }else if (et_id == null ||TextUtils.isEmpty(et_id)){
                        Toast.makeText(RedeemActivity.this, "Please enter your account ID", Toast.LENGTH_SHORT).show();
                    } else {
                        // Reached only when the balance covers the amount and an ID has been
                        // typed.
                        submitRedeem(RedeemActivity.this);
                    }
                } else {
                    if (Integer.parseInt(amount) > Integer.parseInt(user.coins)) {
                        Toast.makeText(RedeemActivity.this, "Not enough balance", Toast.LENGTH_SHORT).show();
                    }else if (et_id == null ||TextUtils.isEmpty(et_id)){
                        Toast.makeText(RedeemActivity.this, "Please enter your account ID", Toast.LENGTH_SHORT).show();
                    } else {
                    submitRedeem(RedeemActivity.this);
                    }
                        }


            }
        });
    }

    /**
     * Refetching on every resume shows the current balance after the user returns, for example
     * after a redeem.
     */
    public void onResume() {
        super.onResume();
        fetchUser();
    }

    /**
     * The status moves to LOADING and then to LOADED or ERROR. Only an HTTP 200 replaces user, so
     * a failure or any other code keeps the last user and sets ERROR.
     */
    public final void fetchUser() {
        // LiveData's "postValue" is called here as the posting setter; the Retrofit callbacks below use it
        // as well.
        this.viewModel.status.postValue(LoadState.LOADING);
        ApiService api = MainApplication.retrofit.create(ApiService.class);
        api.getProfile().enqueue(new Callback<Wrappers.Single<User>>() {
            public void onFailure(Call<Wrappers.Single<User>> call, Throwable t) {
                viewModel.status.postValue(LoadState.ERROR);
            }

            public void onResponse(Call<Wrappers.Single<User>> call, Response<Wrappers.Single<User>> response) {
                int i;
                // A null response is treated as code -1, so it falls through to ERROR.
                if (response != null) {
                    i = response.code();
                } else {
                    i = -1;
                }
                if (i == 200) {
                    // On a 200 reply the body is dereferenced without a null check.
                    viewModel.user.postValue(response.body().data);
                    viewModel.status.postValue(LoadState.LOADED);
                    return;
                }
                viewModel.status.postValue(LoadState.ERROR);
            }
        });
    }

    /**
     * Holds the fetched profile and its load status, which starts as IDLE before the first fetch.
     */
    public static class RedeemViewModel extends ViewModel {

        public final MutableLiveData<User> user = new MutableLiveData<>();
        public final MutableLiveData<LoadState> status = new MutableLiveData<>(LoadState.IDLE);


    }


    /**
     * All five values are read from the activity's fields at call time, so they carry whatever the
     * intent, the watcher and the spinner last set. RedeemCallback receives the activity to report
     * the outcome.
     */
    public static void submitRedeem(RedeemActivity activity) {
        ApiService api = MainApplication.retrofit.create(ApiService.class);
        api.redeem(activity.selectedPackage,activity.amount,activity.paymentMethod,activity.et_id,activity.redeemType).enqueue(new RedeemCallback(activity));
    }

}
