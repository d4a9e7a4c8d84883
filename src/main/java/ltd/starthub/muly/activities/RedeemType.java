/*
 * Lists redeemable packages as radio buttons for diamonds or coins and opens RedeemActivity with
 * the chosen one. The boolean "type" extra decides whether the diamond layout or the coins layout
 * is made visible. Each radio's change listener writes selectedPackage, amount and redeemType into
 * shared fields. Each of the two redeem buttons first checks that a radio in its own group is
 * checked, then forwards those fields as the "reddem", "dimond" and "type" extras. fetchUser loads
 * the profile into RedeemTypeViewModel.user on create and on every resume, and a
 * RedeemStateObserver is registered on that LiveData.
 */
package ltd.starthub.muly.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.shot.vr.R;

import app.core.common.data.api.ApiService;
import app.ui.listeners.RedeemStateObserver;
import app.common.LoadState;

import ltd.starthub.muly.MainApplication;
import ltd.starthub.muly.data.models.User;
import ltd.starthub.muly.data.models.Wrappers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RedeemType extends AppCompatActivity {


    /**
     * Diamond package buttons for 100, 250, 350, 450 and 550, checked by the R.id.reedem button.
     */
    public RadioButton  hundredDiamondRadio, diamond250Radio, diamond350Radio, diamond450Radio, diamond550Radio;
    /**
     * Coin package buttons for the same five sizes, checked by the R.id.reedem_coin button.
     */
    public RadioButton  coins100Radio, coins250Radio, coins350Radio, coins450Radio, coins550Radio;
    public TextView coinsText, totalDiamondText;
    /**
     * These three fields start empty and hold whatever the most recently fired radio listener
     * wrote; both redeem buttons forward them.
     */
    public String selectedPackage="";
    public String redeemType="";
    public String amount="";


    public RedeemTypeViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_type);
        this.viewModel = new ViewModelProvider(this).get(RedeemTypeViewModel.class);


        // A missing extra defaults to true and shows the diamond layout. Only the chosen layout is
        // set visible here, and the other keeps the visibility its XML gives it.
        boolean showDiamonds = getIntent().getBooleanExtra("type", true);
        findViewById(showDiamonds ?  R.id.diamond_layout: R.id.coins_layout).setVisibility(View.VISIBLE);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RedeemType.this.onBackPressed();
            }
        });
        // The request starts before the observer is registered at the end of onCreate. postValue
        // delivers on the main thread, and LiveData hands the latest value to an observer once it
        // becomes active, so an early reply still reaches RedeemStateObserver.
        fetchUser();
        totalDiamondText =  findViewById(R.id.tv_total_diamond);
        coinsText=findViewById(R.id.tv_coins);
        hundredDiamondRadio=findViewById(R.id.hundred);
        diamond250Radio=findViewById(R.id.twofivty);
        diamond350Radio=findViewById(R.id.threefivty);
        diamond450Radio=findViewById(R.id.fourfivty);
        diamond550Radio=findViewById(R.id.fivty);

        coins100Radio=findViewById(R.id.hundred_coins);
        coins250Radio=findViewById(R.id.twofivty_coins);
        coins350Radio=findViewById(R.id.threefivty_coins);
        coins450Radio=findViewById(R.id.fourfivty_coins);
        coins550Radio=findViewById(R.id.fivty_coins);

        // The coin button goes on only when one of the five coin radios is checked; otherwise it
        // shows a toast and stays on this screen.
        findViewById(R.id.reedem_coin).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(coins100Radio.isChecked() || coins250Radio.isChecked() ||coins350Radio.isChecked()||coins450Radio.isChecked()||coins550Radio.isChecked()){
                    Intent intent = new Intent(RedeemType.this, RedeemActivity.class);
                    intent.putExtra("reddem", selectedPackage);
                    // The required amount travels under the "dimond" key in both the coin flow and
                    // the diamond flow.
                    intent.putExtra("dimond", amount);
                    intent.putExtra("type",redeemType);
                    RedeemType.this.startActivity(intent);

                }else{
                    Toast.makeText(RedeemType.this, "Check anyone", Toast.LENGTH_SHORT).show();
                }

            }
        });
        coins100Radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only selectedPackage depends on isChecked; amount and redeemType are written
                // whenever the button's state changes, whether it becomes checked or unchecked.
                // For example, checking 100 coins gives "100", "10000" and "Coins".
                if (isChecked) {
                    selectedPackage = "100";
                }
                amount="10000";
                redeemType="Coins";

            }
        });
        coins250Radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedPackage = "250";
                }
                amount="20000";
                redeemType="Coins";

            }
        });
        coins350Radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedPackage = "350";
                }
                amount="30000";
                redeemType="Coins";

            }
        });
        coins450Radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedPackage = "450";
                }
                amount="40000";
                redeemType="Coins";

            }
        });
        coins550Radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedPackage = "550";
                }
                amount="50000";
                redeemType="Coins";

            }
        });
        // Diamond packages use amounts one tenth of the coin ones, here "1000", and the type
        // "Diamond", the exact string RedeemActivity tests for.
        hundredDiamondRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedPackage = "100";
                }
                amount="1000";
                redeemType="Diamond";

            }
        });
        diamond250Radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedPackage = "250";
                }
                amount="2000";
                redeemType="Diamond";

            }
        });
        diamond350Radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedPackage = "350";
                }
                amount="3000";
                redeemType="Diamond";

            }
        });
        diamond450Radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedPackage = "450";
                }
                amount="4000";
                redeemType="Diamond";

            }
        });
        diamond550Radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedPackage = "550";
                }
                amount="5000";
                redeemType="Diamond";

            }
        });


        // Mirrors the coin button but checks the diamond radios instead.
        findViewById(R.id.reedem).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if(hundredDiamondRadio.isChecked() || diamond250Radio.isChecked() ||diamond350Radio.isChecked()||diamond450Radio.isChecked()||diamond550Radio.isChecked()){
                    Intent intent = new Intent(RedeemType.this, RedeemActivity.class);
                    intent.putExtra("reddem", selectedPackage);
                    intent.putExtra("dimond", amount);
                    intent.putExtra("type",redeemType);
                    RedeemType.this.startActivity(intent);

                }else{
                    Toast.makeText(RedeemType.this, "Check anyone", Toast.LENGTH_SHORT).show();
                }


            }
        });
        // The observer is bound to this activity's lifecycle, so it receives each User that
        // fetchUser posts while the screen is started.
        viewModel.user.observe(this, new RedeemStateObserver(this));

    }
    /**
     * Refetches so the profile is current whenever the screen returns to the foreground.
     */
    public void onResume() {
        super.onResume();
        fetchUser();
    }


    /**
     * Same flow as in RedeemActivity: LOADING first, then user and LOADED on HTTP 200, and ERROR
     * on any other code, a null response or a network failure.
     */
    public final void fetchUser() {
        this.viewModel.status.postValue(LoadState.LOADING);
        ApiService api = MainApplication.retrofit.create(ApiService.class);
        api.getProfile().enqueue(new Callback<Wrappers.Single<User>>() {
            public void onFailure(Call<Wrappers.Single<User>> call, Throwable t) {
                viewModel.status.postValue(LoadState.ERROR);
            }

            public void onResponse(Call<Wrappers.Single<User>> call, Response<Wrappers.Single<User>> response) {
                int i;
                if (response != null) {
                    i = response.code();
                } else {
                    i = -1;
                }
                if (i == 200) {
                    viewModel.user.postValue(response.body().data);
                    viewModel.status.postValue(LoadState.LOADED);
                    return;
                }
                viewModel.status.postValue(LoadState.ERROR);
            }
        });
    }
    /**
     * Holds the profile and its load status, which starts as IDLE; it is kept across configuration
     * changes because it is obtained through ViewModelProvider.
     */
    public static class RedeemTypeViewModel extends ViewModel {

        public final MutableLiveData<User> user = new MutableLiveData<>();
        public final MutableLiveData<LoadState> status = new MutableLiveData<>(LoadState.IDLE);


    }

}
