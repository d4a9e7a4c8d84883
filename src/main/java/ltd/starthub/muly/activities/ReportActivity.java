/*
 * Collects a report reason and message and keeps both in ReportViewModel so they survive activity
 * recreation. The spinner shows R.array.reason_names, while the model stores the entry at the same
 * position in R.array.reason_codes. The header's check button hands off to
 * ReportSubmitClickListener. showErrors turns a JSON "errors" object into a field-to-message map
 * and posts it to errors, which ReportErrorObserver applies to the message input.
 */
package ltd.starthub.muly.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputLayout;
import com.shot.vr.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.listeners.ReportCloseClickListener;
import app.ui.listeners.ReportErrorObserver;
import app.core.common.listeners.ReportSubmitClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public ReportViewModel viewModel;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        this.viewModel = new ViewModelProvider(this).get(ReportViewModel.class);
        ImageButton imageButton = (ImageButton) findViewById(R.id.header_back);
        // The header's back and more buttons are repurposed as a close icon and a submit check
        // icon.
        imageButton.setImageResource(R.drawable.ic_baseline_close_24);
        imageButton.setOnClickListener(new ReportCloseClickListener(this));
        ((TextView) findViewById(R.id.header_title)).setText(R.string.report_label);
        ImageButton imageButton2 = (ImageButton) findViewById(R.id.header_more);
        imageButton2.setImageResource(R.drawable.ic_baseline_check_24);
        imageButton2.setOnClickListener(new ReportSubmitClickListener(this));
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.reason_names, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = (Spinner) findViewById(R.id.reason);
        spinner.setAdapter(adapter);
        // reason_codes must run parallel to reason_names, so position i in one matches position i
        // in the other.
        final List<String> reasonCodes = Arrays.asList(getResources().getStringArray(R.array.reason_codes));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                viewModel.reason = reasonCodes.get(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // On first creation reason is null, so it defaults to the first code. After recreation the
        // stored code is kept, and setSelection restores its position.
        if (TextUtils.isEmpty(this.viewModel.reason)) {
            this.viewModel.reason = reasonCodes.get(0);
        }
        spinner.setSelection(reasonCodes.indexOf(this.viewModel.reason));
        TextInputLayout message = (TextInputLayout) findViewById(R.id.message);
        // The text is restored from the model before the watcher is attached, so the restore does
        // not trigger a write back.
        message.getEditText().setText(this.viewModel.message);
        message.getEditText().addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                viewModel.message = s.toString();
            }

            public void beforeTextChanged(CharSequence s, int start, int before, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        this.viewModel.errors.observe(this, new ReportErrorObserver(message));
    }

    public static class ReportViewModel extends ViewModel {
        public String message = "";
        /**
         * Null until onCreate fills it with the selected code or the first code.
         */
        public String reason = null;
        /**
         * Maps a field name to the first error message the server gave for it.
         */
        public MutableLiveData<Map<String, String>> errors = new MutableLiveData<>();
    }

    /**
     * Only the "message" field is read. For example, {"errors":{"message":["Too short","x"]}}
     * posts {"message":"Too short"}, and a missing field is skipped. getJSONObject throws
     * JSONException when "errors" is absent, and postValue allows the call from a background
     * thread.
     */
    public static void showErrors(ReportActivity that, JSONObject json) throws JSONException {
        HashMap<String, String> errors = new HashMap<>();
        JSONObject jsonErrors = json.getJSONObject("errors");
        String[] fields = {"message"};
        for (String field : fields) {
            JSONArray fieldErrors = jsonErrors.optJSONArray(field);
            if (fieldErrors != null) {
                errors.put(field, fieldErrors.getString(0));
            }
        }
        that.viewModel.errors.postValue(errors);
    }
}
