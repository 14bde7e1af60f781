/*
 * Collects a phone number and requests a verification code for it, then hands off to the
 * verification screen. onCreate applies the saved language and inflates the layout through
 * setAppLocale, then calls initViews and setClickListeners, so views are looked up only after the
 * layout exists. Tapping continue may first ask for READ_SMS on Android M and later, then
 * validateAndSendCode checks the number and connectivity and starts ResendCodeTask. The task calls
 * RegisterService off the UI thread and maps its integer result to navigation or an error dialog.
 * lastClickTime is shared by both click handlers, and resendTask is cancelled in onDestroy.
 */
package com.mm.propertymanager.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.mm.propertymanager.R;
import com.mm.propertymanager.progress.ProgressDialog;
import com.mm.propertymanager.prefs.UserPrefs;
import com.mm.propertymanager.support.ConfirmDialog;
import com.mm.propertymanager.support.NetworkUtils;
import com.evbeVex.webServiceClasses.RegisterService;

import java.util.Locale;

public class SignUpActivity extends AppCompatActivity implements View.OnClickListener, ConfirmDialog.ButtonClickListener {

    TextView continueButton;
    LinearLayout createAccountLayout;
    RelativeLayout relLayoutSignIn;
    EditText phoneNumberField;
    ConfirmDialog dialog;
    String languageCode;
    TelephonyManager telephonyManager;
    ResendCodeTask resendTask;
    boolean fromSignIn = false;
    String contactNumber = "";
    /**
     * Holds the last checkSelfPermission result; its default 0 equals PERMISSION_GRANTED, and it
     * is only refreshed in requestSmsPermission.
     */
    int smsPermissionResult;
    /**
     * Shared by onClick and onButtonClick, so a tap in either is ignored if it comes within 500 ms
     * of the last accepted tap in either.
     */
    private long lastClickTime = 0;

    private boolean isSmsPermissionGranted() {
        return smsPermissionResult == PackageManager.PERMISSION_GRANTED;
    }

    public void initViews() {
        //Intialize
        relLayoutSignIn = (RelativeLayout) findViewById(R.id.relLayoutSignIn);
        phoneNumberField = (EditText) findViewById(R.id.edtPhoneNumber);
        phoneNumberField.clearFocus();
        continueButton = (TextView) findViewById(R.id.continueBtn);
        createAccountLayout = (LinearLayout) findViewById(R.id.linLayoutCreateAccount);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lollipop and later get ripple drawables resolved against the current theme; older
            // versions fall back to state-list selectors.
            continueButton.setBackground(getResources().getDrawable(R.drawable.orange_btn_tran_ripple, getTheme()));
            createAccountLayout.setBackground(getResources().getDrawable(R.drawable.create_acc_trans_ripple, getTheme()));
        } else {
            continueButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_btn_tran_selector));
            createAccountLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.create_acc_trans_selector));
        }

        if (!contactNumber.isEmpty()) {
            phoneNumberField.setText(contactNumber);
        } else {
            phoneNumberField.setText("");
        }
    }

    /**
     * An empty language code skips the locale change but still inflates the layout, so this must
     * run before initViews on every path.
     */
    public void setAppLocale(String languageToLoad) {
        if (!languageToLoad.equalsIgnoreCase("")) {
            Locale locale = new Locale(languageToLoad);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }
        setContentView(R.layout.signin_frag_layout);
    }

    public void setClickListeners() {
        continueButton.setOnClickListener(this);
        createAccountLayout.setOnClickListener(this);
    }

    public void showMessageDialog(String message) {
        dialog = new ConfirmDialog(this, this, message, "", getResources().getString(R.string.btn_Ok), false, true);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void validateAndSendCode() {
        // The condition that decides is a trimmed length of at least 10; for example " 98765 4321
        // " trims to 10 characters and passes, while "987654321" has 9 and shows the error dialog.
        if (phoneNumberField.getText() != null && phoneNumberField.getText().toString().trim() != null && !phoneNumberField.getText().toString().trim().isEmpty() &&
                phoneNumberField.getText().toString().trim().length() > 0 && phoneNumberField.getText().toString().trim().length() >= 10) {
            if (!NetworkUtils.isNetworkAvailable(SignUpActivity.this)) {
                showNoInternetSnackbar();
            } else {
                resendTask = new ResendCodeTask(phoneNumberField.getText().toString().trim());
                resendTask.execute();
            }

        } else {
            // Checking isDestroyed, which needs API 17 as the annotation marks, keeps a dialog
            // from being shown on an activity that is already torn down.
            if (!this.isDestroyed()) {
                showMessageDialog(getResources().getString(R.string.enter_proper_number));
            }

        }
    }


    public void showNoInternetSnackbar() {
        Snackbar snackbar = Snackbar.make(relLayoutSignIn, getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG);
        TextView textview = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textview.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * Request code 1 is used; when permission is missing the flow pauses and resumes in
     * onRequestPermissionsResult instead of validating here.
     */
    public void requestSmsPermission() {
        smsPermissionResult = ContextCompat.checkSelfPermission(SignUpActivity.this, Manifest.permission.READ_SMS);
        if (!isSmsPermissionGranted()) {
            ActivityCompat.requestPermissions(SignUpActivity.this, new String[]{Manifest.permission.READ_SMS}, 1);
        } else {
            validateAndSendCode();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onButtonClick(View v) {
        // Same 500 ms debounce as onClick, measured with elapsedRealtime so that changes to the
        // wall clock do not affect it.
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            // Both dialog buttons only dismiss the dialog most recently created by
            // showMessageDialog.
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
            case R.id.continueBtn:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestSmsPermission();
                } else {
                    validateAndSendCode();
                }
                break;

            case R.id.linLayoutCreateAccount:
                // Finishing here removes this screen from the back stack, so pressing back from
                // registration does not return to it.
                Intent intentReg = new Intent(this, RegistrationActivty.class);
                startActivity(intentReg);
                finish();
                break;


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setAppLocale inflates the layout.
        Fresco.initialize(this);
        languageCode = UserPrefs.getString(this, UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD, "");
        if (languageCode != null && !languageCode.isEmpty()) {
            setAppLocale(languageCode);
        } else {
            // Reads the preference a second time; when it is null or empty an empty code is stored
            // and the layout is still inflated through setAppLocale.
            if (UserPrefs.getString(this, UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD, "") == null || UserPrefs.getString(this, UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD, "").isEmpty()) {
                languageCode = "";
                UserPrefs.setString(this, UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD, languageCode);
                setAppLocale(languageCode);
            }
        }
        // Keeps the soft keyboard hidden on entry and resizes the window when it opens, so the
        // continue button stays reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (getIntent() != null && getIntent().getExtras() != null) {
            fromSignIn = getIntent().getExtras().getBoolean("isFromSignIn");
            // The number passed in by the caller is copied into the field later, in initViews.
            contactNumber = getIntent().getStringExtra("userContactNumber");
        }
        initViews();
        setClickListeners();
    }

    @Override
    public void onDestroy() {
        // Cancelling with interruption stops the pending request, and dismissing the spinner keeps
        // its window from outliving the activity.
        if (resendTask != null) {
            resendTask.cancel(true);
            resendTask.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Validation runs whatever the grant result is, so a denied permission does not block
        // sending the code.
        validateAndSendCode();
    }

    /**
     * Shows a non-cancellable spinner, fetches a code for the number given to the constructor, and
     * on the UI thread treats 1 as success, 0 as send failure and 2 as invalid contact.
     */
    public class ResendCodeTask extends AsyncTask<String, Integer, Integer> {
        private ProgressDialog progressDialog = null;
        String contactNumber;
        RegisterService registerService;

        public ResendCodeTask(String contactNumber) {
            this.contactNumber = contactNumber;
            registerService = new RegisterService();
        }

        /**
         * The varargs are ignored; the number comes from the constructor, and this runs on a
         * worker thread, so it must not touch views.
         */
        protected Integer doInBackground(String... params) {
            return registerService.getResendCode(this.contactNumber);
        }

        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The guard covers a spinner that was already dismissed, for example by onDestroy.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The Integer result is unboxed for each comparison; a value other than 0, 1 or 2 only
            // dismisses the spinner.
            if (result == 0) {
                if (!SignUpActivity.this.isDestroyed()) {
                    showMessageDialog(getResources().getString(R.string.resend_code_failed));
                }

            } else if (result == 1) {
                // The number stored and forwarded is read again from the field at this point,
                // trimmed the same way as in validateAndSendCode.
                UserPrefs.setString(SignUpActivity.this, UserPrefs.UserPrefKey.USER_CONTACT_NUMBER, phoneNumberField.getText().toString().trim());
                Intent verifyIntent = new Intent(SignUpActivity.this, VerificationCodeActivity.class);
                verifyIntent.putExtra("userContactNumber", phoneNumberField.getText().toString().trim());
                // The flag is always true here, whatever fromSignIn was when this screen started.
                verifyIntent.putExtra("isFromSignIn", true);
                startActivity(verifyIntent);
                // Finishing removes this screen, so back from verification does not return here.
                finish();
            } else if (result == 2) {
                if (!SignUpActivity.this.isDestroyed()) {
                    showMessageDialog(getResources().getString(R.string.invalid_contact));

                }

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Because the spinner can't be cancelled by touch or back, the user can't start a
            // second request until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(SignUpActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.progress_dlg_sendingOtp));
            progressDialog.setStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
