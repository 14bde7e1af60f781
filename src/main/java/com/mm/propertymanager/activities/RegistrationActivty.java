/*
 * Collects name, mobile number, email and address for a new account. onCreate applies the saved
 * language (which also sets the layout), builds the custom action bar, reads the "isFromSignIn"
 * flag and any "userObject" passed back, then finds the views, wires the listeners and prefills
 * the fields. The register button runs validateAndRegister, which on valid input builds a
 * RegisterUserInfo and starts a RegisterUserTask. The task posts it on a worker thread, and its
 * onPostExecute either calls openVerification or shows a snackbar or error dialog. userInfo,
 * fromSignIn and languageCode are fields read at different points of this flow, and onDestroy
 * cancels a running task.
 */
package com.mm.propertymanager.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdaNor.builders.RegisterUserInfo;
import com.mm.propertymanager.R;
import com.mm.propertymanager.prefs.UserPrefs;
import com.mm.propertymanager.prefs.UserPrefs.UserPrefKey;
import com.mm.propertymanager.progress.ProgressDialog;
import com.mm.propertymanager.support.ConfirmDialog;
import com.mm.propertymanager.support.NetworkUtils;
import com.evbeVex.webServiceClasses.RegisterService;

import java.util.Locale;

/**
 * Create-account screen: name, mobile number, email and address are posted as a new user, and on
 * success the verification screen takes over with the same user object.
 */
public class RegistrationActivty extends AppCompatActivity implements View.OnClickListener, ConfirmDialog.ButtonClickListener {

    View actionBarView;
    /**
     * The register button is a TextView with a button background, handled in onClick.
     */
    TextView titleView, registerButton;
    RelativeLayout backButton, hiddenAddLayout, rootLayout;
    EditText nameInput;
    EditText phoneInput;
    EditText emailInput;
    EditText addressInput;
    /**
     * Dialog last opened by showErrorDialog; onButtonClick dismisses it.
     */
    ConfirmDialog dialog;
    RegisterUserTask registerTask;
    // User entered earlier, handed back by the verification screen when the number is changed
    RegisterUserInfo userInfo = null;
    /**
     * Set in onCreate from the prefs and copied into the new user as its input language.
     */
    String languageCode = "";
    /**
     * False unless the caller passes "isFromSignIn"; forwarded unchanged to the verification
     * screen.
     */
    boolean fromSignIn = false;
    /**
     * Shared by onClick and onButtonClick, so a tap on either within 500 ms of the last handled
     * tap is dropped.
     */
    private long lastClickTime = 0;

    /**
     * Must run after applyLanguage has set the layout and after actionBarView is inflated, since
     * it looks up views in both.
     */
    public void initViews() {
        titleView = (TextView) actionBarView.findViewById(R.id.title);
        titleView.setText(getResources().getString(R.string.registration_screen));
        backButton = (RelativeLayout) actionBarView.findViewById(R.id.backBtn);
        hiddenAddLayout = (RelativeLayout) actionBarView.findViewById(R.id.relAdd1);
        hiddenAddLayout.setVisibility(View.GONE);
        rootLayout = (RelativeLayout) findViewById(R.id.relLayoutRegistration);
        nameInput = (EditText) findViewById(R.id.edtRegisterName);
        phoneInput = (EditText) findViewById(R.id.edtRegisterPhone);
        emailInput = (EditText) findViewById(R.id.edtRegisterEmail);
        addressInput = (EditText) findViewById(R.id.edtRegisterAddress);
        registerButton = (TextView) findViewById(R.id.txtRegisterBtn);
        // From API 21 the ripple drawable is loaded with the theme through the two-argument
        // getDrawable; older versions get the selector through setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            registerButton.setBackground(getResources().getDrawable(R.drawable.orange_btn_tran_ripple, getTheme()));
        } else {
            registerButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_btn_tran_selector));
        }
    }

    public void applyLanguage(String languageToLoad) {
        // An empty code leaves the locale as it is; the layout is set in both cases.
        if (!languageToLoad.equalsIgnoreCase("")) {
            Locale locale = new Locale(languageToLoad);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }
        setContentView(R.layout.activity_registration);
    }

    public void setClickListeners() {
        backButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    /**
     * Fills the fields from a user entered earlier; missing values leave the field empty.
     */
    public void showUserInfo(RegisterUserInfo info) {
        // Each field is checked on its own, so a user with only a name and number fills those two
        // and clears the rest; values are trimmed, so "  A B  " shows as "A B".
        if (info != null && info.getUserName() != null && info.getUserName().trim().length() > 0) {
            nameInput.setText(info.getUserName().trim());
        } else {
            nameInput.setText("");
        }
        if (info != null && info.getContactNumber() != null && info.getContactNumber().trim().length() > 0) {
            phoneInput.setText(info.getContactNumber().trim());
        } else {
            phoneInput.setText("");
        }
        if (info != null && info.getEmail() != null && info.getEmail().trim().length() > 0) {
            emailInput.setText(info.getEmail().trim());
        } else {
            emailInput.setText("");
        }
        if (info != null && info.getAddress() != null && info.getAddress().trim().length() > 0) {
            addressInput.setText(info.getAddress().trim());
        } else {
            addressInput.setText("");
        }
    }

    public void showErrorDialog(String dialogMessage) {
        // This activity is the button listener, so the OK press reaches onButtonClick; a tap
        // outside does not close the dialog.
        dialog = new ConfirmDialog(this, this, dialogMessage, "", getResources().getString(R.string.btn_Ok), false, true);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    public void showNoInternetMessage() {
        Snackbar snackbar = Snackbar
                .make(rootLayout, getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * Name and mobile number are required, the number with at least 10 digits; email and address
     * are sent as entered.
     */
    public void validateAndRegister() {
        String name = nameInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        if (name.length() == 0) {
            showErrorDialog(getResources().getString(R.string.enter_name));
        } else if (phone.length() == 0) {
            showErrorDialog(getResources().getString(R.string.enter_mobile_number));
        } else if (phone.length() < 10) {
            showErrorDialog(getResources().getString(R.string.enter_valid_mobile_number));
        } else if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
        } else {
            // All four fields lose focus before the request starts.
            nameInput.clearFocus();
            phoneInput.clearFocus();
            emailInput.clearFocus();
            addressInput.clearFocus();
            // A new object replaces any userInfo passed in from the verification screen; the user
            // id is set to 0 and the empty email and address are sent as "".
            userInfo = new RegisterUserInfo();
            userInfo.setUserId(0);
            userInfo.setUserName(name);
            userInfo.setContactNumber(phone);
            userInfo.setEmail(emailInput.getText().toString().trim());
            userInfo.setAddress(addressInput.getText().toString().trim());
            userInfo.setLangInputType(languageCode);
            // The task gets the user through its constructor, so execute is called with no
            // arguments.
            registerTask = new RegisterUserTask(userInfo);
            registerTask.execute();
        }
    }

    /**
     * Opens the verification screen for the number just registered; the number is also stored,
     * because that screen verifies and resends the code for the stored number.
     */
    public void openVerification(RegisterUserInfo registeredUser) {
        UserPrefs.setString(RegistrationActivty.this, UserPrefKey.USER_CONTACT_NUMBER, registeredUser.getContactNumber());
        Intent verifyIntent = new Intent(RegistrationActivty.this, VerificationCodeActivity.class);
        Bundle verifyBundle = new Bundle();
        verifyBundle.putSerializable("userObject", registeredUser);
        verifyIntent.putExtras(verifyBundle);
        // The number also travels as its own extra, next to the whole object under "userObject";
        // finish removes this screen from the back stack once verification opens.
        verifyIntent.putExtra("userContactNumber", registeredUser.getContactNumber());
        verifyIntent.putExtra("isFromSignIn", fromSignIn);
        startActivity(verifyIntent);
        finish();
    }

    /**
     * RegisterUser Async Task
     */
    private class RegisterUserTask extends AsyncTask<RegisterUserInfo, Void, RegisterUserInfo> {
        /**
         * Shown from onPreExecute and closed in onPostExecute or onDestroy.
         */
        private ProgressDialog progressDialog = null;
        private RegisterService registerService = new RegisterService();
        /**
         * Shadows the activity's userInfo; it is the object that is posted and later handed to
         * verification.
         */
        RegisterUserInfo userInfo;

        public RegisterUserTask(RegisterUserInfo userInfo) {
            this.userInfo = userInfo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(RegistrationActivty.this);
            progressDialog.setMessage(getResources().getString(R.string.progress_dlg_loading));
            progressDialog.setStyle(ProgressDialog.STYLE_SPINNER);
            // Neither back nor a tap outside closes this dialog, so the user waits for the
            // server's answer.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected RegisterUserInfo doInBackground(RegisterUserInfo... registerUserInfo) {
            // Runs on a worker thread; the varargs are ignored and the constructor's object is
            // posted. A null return is treated as no answer.
            return registerService.addRegisterUser(userInfo);
        }

        @Override
        protected void onPostExecute(RegisterUserInfo info) {
            super.onPostExecute(info);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // 1: added, the code is on its way; 3: the number belongs to another user
            if (info == null) {
                // No answer: a snackbar if the network is gone, else the registration failure
                // message.
                if (!NetworkUtils.isNetworkAvailable(RegistrationActivty.this)) {
                    showNoInternetMessage();
                } else {
                    showErrorDialog(getResources().getString(R.string.failed_to_register));
                }
            } else if (info.getResult() == 1) {
                // The object that was sent, not the reply, goes to verification, so that screen
                // gets the fields as entered.
                openVerification(userInfo);
            } else if (info.getResult() == 3) {
                showErrorDialog(getResources().getString(R.string.profile_phNo_exists));
            } else {
                // Any other result code gets the generic failure message.
                showErrorDialog(getResources().getString(R.string.failed_to_register));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen without running any other step.
        finish();
    }

    @Override
    public void onButtonClick(View v) {
        // Same 500 ms debounce as onClick, through the shared lastClickTime.
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            // Both dialog buttons only close the dialog.
            case R.id.txtDiscard:
                dialog.dismiss();
                break;
            case R.id.txtKeepEditing:
                dialog.dismiss();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            // The back control closes this screen.
            case R.id.backBtn:
                finish();
                break;
            case R.id.txtRegisterBtn:
                validateAndRegister();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is read before the layout exists because applyLanguage sets the locale and
        // then inflates the layout.
        languageCode = UserPrefs.getString(this, UserPrefKey.LANGUAGE_TO_LOAD, "");
        if (languageCode != null && !languageCode.isEmpty()) {
            applyLanguage(languageCode);
        } else if (UserPrefs.getString(this, UserPrefKey.LANGUAGE_TO_LOAD, "") == null
                || UserPrefs.getString(this, UserPrefKey.LANGUAGE_TO_LOAD, "").isEmpty()) {
            // With no saved code, "" is written back and only the layout is set.
            languageCode = "";
            UserPrefs.setString(this, UserPrefKey.LANGUAGE_TO_LOAD, languageCode);
            applyLanguage(languageCode);
        }
        // The action bar view is inflated without a parent and attached; its Toolbar parent gets
        // zero insets so the custom view spans the full width.
        actionBarView = getLayoutInflater().inflate(R.layout.action_bar_layout, null);
        getSupportActionBar().setCustomView(actionBarView);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayOptions(
                ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setElevation(0);
        ((Toolbar) actionBarView.getParent()).setContentInsetsAbsolute(0, 0);
        // The keyboard starts hidden, and the window resizes when it opens so the lower fields and
        // the button stay reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (getIntent() != null && getIntent().getExtras() != null) {
            // getBoolean returns false when the key is missing; a missing "userObject" leaves
            // userInfo null and the fields empty.
            fromSignIn = getIntent().getExtras().getBoolean("isFromSignIn");
            userInfo = (RegisterUserInfo) getIntent().getSerializableExtra("userObject");
        }
        initViews();
        setClickListeners();
        // The prefill needs the fields found by initViews.
        showUserInfo(userInfo);
    }

    @Override
    protected void onDestroy() {
        // cancel(true) keeps onPostExecute from running, so the progress dialog it would close is
        // dismissed here.
        if (registerTask != null) {
            registerTask.cancel(true);
            registerTask.progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
