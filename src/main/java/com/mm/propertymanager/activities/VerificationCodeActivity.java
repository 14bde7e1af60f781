/*
 * Confirms a six-digit one-time code for the user's contact number, which is either typed into the
 * input or taken from an intent whose extras carry a message, received in onNewIntent. onCreate
 * applies the saved language, reads the launch extras, registers an SMS receiver, binds the views
 * and starts a 30-second countdown. The countdown keeps a progress area visible until it ends or
 * the user types, and then the submit area appears. Submitting runs VerifyCodeTask, whose result
 * writes the returned profile into UserPrefs and then opens the next screen or a dialog.
 * ResendCodeTask asks for a new code, and the dialog's button restarts the countdown after a
 * successful resend.
 */
package com.mm.propertymanager.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdaNor.builders.RegisterUserInfo;
import com.mm.propertymanager.R;
import com.mm.propertymanager.prefs.UserPrefs;
import com.mm.propertymanager.progress.ProgressDialog;
import com.mm.propertymanager.services.SmsReceiver;
import com.mm.propertymanager.support.ConfirmDialog;
import com.mm.propertymanager.support.GcmRegistrar;
import com.mm.propertymanager.support.NetworkUtils;
import com.evbeVex.webServiceClasses.RegisterService;

import java.util.Locale;

/**
 * Acts as its own text watcher for the code input, click listener for its three buttons, and
 * button listener for every ConfirmDialog it shows.
 */
public class VerificationCodeActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener,
        ConfirmDialog.ButtonClickListener {

    /**
     * Holds the running countdown, or null after cancelTimer, so repeated cancels do nothing.
     */
    private CountDownTimer countDownTimer;
    private ProgressBar timerProgressBar;
    /**
     * When true, startTimer builds the countdown but cancels it instead of starting it.
     */
    private boolean timerStopped = false;
    /**
     * Set by ResendCodeTask on success and read once by onButtonClick, which then restarts the
     * countdown after the dialog closes.
     */
    private boolean codeResent = false;
    /**
     * Last code read from the input or cut from an SMS message; resetOtpInput clears it together
     * with the field.
     */
    String otpCode  = "";

    //timer to avoid double click on a button for consecutive clicks on it within 500 milliseconds
    private long lastClickTime = 0;

    /**
     * Kept so that onDestroy can cancel a verification still in flight and close its progress
     * dialog.
     */
    VerifyCodeTask verifyTask;

    /**
     * Kept for the same cleanup in onDestroy as verifyTask.
     */
    ResendCodeTask resendTask;

    RelativeLayout mainLayout;
    TextView verifyButton, resendCodeText, changeNumberText;
    EditText otpInput;
    TextView mobileNumberText;

    /**
     * Only the most recently shown dialog is kept here, and onButtonClick dismisses whichever one
     * this field holds.
     */
    ConfirmDialog messageDialog;

    TelephonyManager telephonyManager;

    SmsReceiver smsReceiver;

    /**
     * True only after a result of 1 from the server; onButtonClick uses it to tell that the dialog
     * closing is the success message and that it should navigate.
     */
    boolean isVerified = false;

    /**
     * Read from the "isFromSignIn" extra, defaulting to false; it picks the destination both after
     * verification and in navigateToNextScreen.
     */
    boolean fromSignIn = false;

    RelativeLayout progressLayout;

    LinearLayout submitOtpLayout;

    TextView timerText;

    /**
     * Language from preferences; an empty value leaves the device locale alone, and the value is
     * sent with every verification request.
     */
    String languageCode;

    /**
     * Cached result of checkSelfPermission for READ_SMS, filled by requestSmsPermission.
     */
    int permissionState;

    /**
     * Contact number from the "userContactNumber" extra; it becomes null if the extra is missing,
     * which initViews checks before display.
     */
    String contactNumber = "";

    /**
     * Profile passed in as "userObject" and handed on unchanged to the registration screen by
     * navigateToNextScreen.
     */
    RegisterUserInfo userInfo;

    /** A callback variable to know that whether the activity is created completely or not.*/
    boolean isCreated;

    //initialization of different fields
    public void initViews()
    {
        // Relies on setLocale having already called setContentView; onCreate calls it before this
        // method, otherwise these lookups would find no views.
        mainLayout = (RelativeLayout)findViewById(R.id.mainRelLayout);
        mobileNumberText = (TextView) this.findViewById(R.id.txtMobileNumberShow);
        otpInput = (EditText)findViewById(R.id.edtOtpNumber);
        submitOtpLayout = (LinearLayout)findViewById(R.id.linLayoutSubmitOtp);
        // The screen opens with the progress area shown and the submit area hidden, and
        // showSubmitLayout later swaps the two.
        submitOtpLayout.setVisibility(View.GONE);
        verifyButton = (TextView)findViewById(R.id.verificationBtn);
        resendCodeText = (TextView) findViewById(R.id.txtResendCode);
        changeNumberText = (TextView) this.findViewById(R.id.txtChangeNumber);
        timerProgressBar = (ProgressBar) findViewById(R.id.barTimer);
        timerText = (TextView) findViewById(R.id.timer);
        progressLayout = (RelativeLayout)findViewById(R.id.relLayoutProgress);
        progressLayout.setVisibility(View.VISIBLE);
        telephonyManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);

        // Lollipop and newer get themed ripple backgrounds; older versions fall back to selector
        // drawables through the deprecated setter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            verifyButton.setBackground(getResources().getDrawable(R.drawable.orange_btn_tran_ripple, getTheme()));
            resendCodeText.setBackground(getResources().getDrawable(R.drawable.create_acc_trans_ripple, getTheme()));
            changeNumberText.setBackground(getResources().getDrawable(R.drawable.create_acc_trans_ripple, getTheme()));
        }
        else {
            verifyButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_btn_tran_selector));
            resendCodeText.setBackgroundDrawable(getResources().getDrawable(R.drawable.create_acc_trans_selector));
            changeNumberText.setBackgroundDrawable(getResources().getDrawable(R.drawable.create_acc_trans_selector));
        }

        // The number shown comes first from the intent extra, then from the stored preference,
        // else blank; for example, with no extra but a stored number, the stored number is shown.
        if(contactNumber != null && !contactNumber.isEmpty())
            mobileNumberText.setText(contactNumber);
        else {
            if (!UserPrefs.getString(VerificationCodeActivity.this, UserPrefs.UserPrefKey.USER_CONTACT_NUMBER, "").isEmpty())
                mobileNumberText.setText(UserPrefs.getString(VerificationCodeActivity.this, UserPrefs.UserPrefKey.USER_CONTACT_NUMBER, ""));
            else
                mobileNumberText.setText("");
        }
    }

    public void setLocale(String lang) {

        // An empty code skips the locale change and keeps the device language; onCreate passes
        // only a non-empty code or an empty string.
        if (!lang.equalsIgnoreCase("")) {
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            // Updating the base context resources makes strings loaded afterwards, including those
            // inflated by the next line, use the chosen language.
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        }
        // The layout is inflated here, after the locale is applied, so its text appears in the
        // selected language.
        setContentView(R.layout.otp_verificaiton_dialog_layout);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    //sets up click listeners
    public void setClickListeners()
    {
        // Every button click goes to onClick, and the text watcher lets typing end the countdown
        // early.
        verifyButton.setOnClickListener(this);
        resendCodeText.setOnClickListener(this);
        changeNumberText.setOnClickListener(this);
        otpInput.addTextChangedListener(this);
    }

    public void showNoInternetSnackbar() {
        // Anchored to the root layout so the message shows at the bottom of this screen.
        Snackbar snackbar = Snackbar.make(mainLayout, getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG);
        // Changing message text color
        View view = snackbar.getView();
        // Looks up the support library's own text view inside the snackbar to recolour its message
        // white.
        TextView txtv = (TextView) view.findViewById(R.id.snackbar_text);
        txtv.setTextColor(Color.WHITE);
        snackbar.show();

    }

    public void showMessageDialog(String message)
    {
        // Replaces messageDialog so the button handler dismisses this dialog; it can still be
        // closed with back, but not by touching outside.
        messageDialog = new ConfirmDialog(this,this,message,"",getResources().getString(R.string.btn_Ok),false,true);
        messageDialog.show();
        messageDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Drives both the seconds label and the progress bar; its onFinish reveals the submit area
     * when the user has not typed in time.
     */
    public class OtpCountdownTimer extends CountDownTimer {

        public OtpCountdownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
           // Shows the submit area once the countdown expires, so the user can enter a code by
           // hand.
           showSubmitLayout();
            timerProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left; for example, 29980 ms left gives "29".
            timerText.setText(""+millisUntilFinished/1000);
            // The seconds are taken modulo 60 for the bar; starting from 30 seconds, this leaves
            // the value unchanged, for example 29 stays 29.
            int time = (int)(millisUntilFinished/1000)%60;
            timerProgressBar.setProgress(time);
            timerProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void startTimer()
    {
        timerText.setText("");
        // Builds a fresh 30-second countdown that ticks each second, replacing whatever the field
        // held.
        countDownTimer =
                new OtpCountdownTimer(30000, 1000);
        // Shows "30" at once, before the first tick updates the label.
        timerText.setText(timerText.getText() + String.valueOf(30));
        if(!timerStopped)
            countDownTimer.start();
        else
            countDownTimer.cancel();
    }

    public void showNonCancelableDialog(String message)
    {
        // Used for the registration success message; back cannot close it, so the user must press
        // the dialog button, where isVerified triggers navigation.
        messageDialog = new ConfirmDialog(this,this,message, "",
                getResources().getString(R.string.btn_Ok), false, true);
        messageDialog.show();
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.setCancelable(false);
    }

    public void registerSmsReceiver()
    {
        try {
            // Reuses an existing receiver instance instead of creating a second one.
            if(smsReceiver == null)
                smsReceiver = new SmsReceiver();

            // Listens for the platform's SMS-received broadcast while this screen is alive.
            registerReceiver(smsReceiver,new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));

            Log.e("register","pressed");
        }
        catch(Exception e)
        {
            // Registration errors are only printed, so onCreate continues without SMS listening.
            e.printStackTrace();
        }
    }

    public void unregisterSmsReceiver()
    {
        // The null check and the reset to null make repeated calls from navigateToNextScreen and
        // onDestroy harmless; if unregistering throws, the field keeps its value.
        if(smsReceiver != null) {
            try {
                unregisterReceiver(smsReceiver);
                smsReceiver = null;

                Log.e("unregister","pressed");
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    void clearOtpInput()
    {
        // Empties only the field and leaves otpCode as it was; the empty text does not trigger the
        // layout swap in onTextChanged.
        otpInput.setText("");
    }

    void resetOtpInput()
    {
        // Also forgets the last code, which resendCode needs before a new code arrives.
        otpCode = "";
        otpInput.setText("");
    }

    //submits the OTP entered by user
    public void submitOtp()
    {
        // The value comes back trimmed, or as an empty string when the field is blank.
        otpCode = readOtpText();
        if (otpCode != null && !otpCode.isEmpty()) {
            if (otpCode.trim().length() > 0) {
                // Only exactly six characters are sent; for example, "12345" shows the
                // correct-code message instead of calling the server.
                if (otpCode.trim().length() == 6) {
                    if (NetworkUtils.isNetworkAvailable(VerificationCodeActivity.this)) {
                        RegisterUserInfo userInput = new RegisterUserInfo();
                        // A stored non-zero user id is sent; otherwise the id is 0. Both branches
                        // send the stored number rather than the intent extra.
                        if (UserPrefs.getLong(this, UserPrefs.UserPrefKey.USER_ID, 0) != 0) {
                            userInput.setUserId(UserPrefs.getLong(this, UserPrefs.UserPrefKey.USER_ID, 0));
                            userInput.setContactNumber(UserPrefs.getString(this, UserPrefs.UserPrefKey.USER_CONTACT_NUMBER, ""));
                        }
                        else {
                            userInput.setUserId(0);
                            userInput.setContactNumber(UserPrefs.getString(this, UserPrefs.UserPrefKey.USER_CONTACT_NUMBER, ""));
                        }
                        userInput.setLangInputType(languageCode);
                        userInput.setOtpCode(otpCode);
                        // Kept in the field so onDestroy can cancel it.
                        verifyTask = new VerifyCodeTask(userInput);
                        verifyTask.execute();
                    } else {
                        showNoInternetSnackbar();
                    }
                } else {
                    showMessageDialog(getResources().getString(R.string.enter_correct_verification_code));
                }
            } else
                showMessageDialog(getResources().getString(R.string.enter_correct_verification_code));
        }
        else
            showMessageDialog(getResources().getString(R.string.enter_verification_code));
    }

    public String readOtpText()
    {
        String code = "";
        // Blank input returns an empty string and leaves otpCode alone; otherwise "  123456 "
        // stores and returns "123456".
        if (otpInput.getText() != null && otpInput.getText().toString().trim().length() > 0) {
            otpCode = otpInput.getText().toString().trim();
            code = otpCode.trim();
        }
        return code;
    }

    //resends the verification code to the mobile number
    public void resendCode()
    {
        // Uses the stored number, not the one passed in the intent; a blank value shows the
        // invalid-contact message.
        String mobileNumber = UserPrefs.getString(this, UserPrefs.UserPrefKey.USER_CONTACT_NUMBER, "");
        if (mobileNumber != null && !mobileNumber.trim().isEmpty()
                && mobileNumber.trim().length() > 0) {
            if (NetworkUtils.isNetworkAvailable(VerificationCodeActivity.this)) {
                // Kept in the field so onDestroy can cancel it.
                resendTask = new ResendCodeTask(mobileNumber);
                resendTask.execute();
            } else
                showNoInternetSnackbar();
        }
        else
            showMessageDialog(getResources().getString(R.string.invalid_contact));
    }

    /**
     * Asks the server for a new code for one number; a result of 0 means failure and any other
     * value means success.
     */
    public class ResendCodeTask extends AsyncTask<String,Integer,Integer>
    {
        private ProgressDialog progressDialog = null;
        String contactNumber;

        RegisterService registerService;

        public ResendCodeTask(String contactNumber) {
            this.contactNumber = contactNumber;
            registerService = new RegisterService();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Ignores the execute arguments and uses the number given to the constructor.
            return registerService.getResendCode(contactNumber);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if(progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            // On failure the submit area is revealed so the user can still type a code or try
            // again.
            if(result == 0) {
                codeResent = false;
                showMessageDialog(getResources().getString(R.string.resend_code_failed));
                showSubmitLayout();
            }
            else {
                // On success the flag makes the dialog button restart the countdown.
                codeResent = true;
                showMessageDialog(getResources().getString(R.string.send_opt_to_contact_number));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A spinner that cannot be cancelled blocks input while the request runs; it is closed
            // in onPostExecute or onDestroy.
            progressDialog = new ProgressDialog(VerificationCodeActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.progress_dlg_loading));
            progressDialog.setStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    void showSubmitLayout()
    {
        // The progress and submit areas are shown one at a time; this method and
        // showProgressLayout are the two states.
        progressLayout.setVisibility(View.GONE);

        submitOtpLayout.setVisibility(View.VISIBLE);

    }

    void showProgressLayout()
    {
        progressLayout.setVisibility(View.VISIBLE);

        submitOtpLayout.setVisibility(View.GONE);
    }

    void cancelTimer()
    {
        // Nulling the field makes later calls no-ops. It is called on typing, on verify, and
        // before leaving the screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            timerText.setText("");
        }
    }

    /**
     * Sends the code with push and device identifiers and maps the server's result to preferences,
     * navigation or a message.
     */
    public class VerifyCodeTask extends AsyncTask<RegisterUserInfo,Integer,RegisterUserInfo>
    {
        private ProgressDialog progressDialog = null;
        /**
         * Shadowed in onPostExecute by the parameter of the same name, which holds the server's
         * reply rather than the request.
         */
        RegisterUserInfo userInfo;

        RegisterService registerService;

        public VerifyCodeTask(RegisterUserInfo info) {
            userInfo = info;
            registerService = new RegisterService();
        }

        @Override
        protected RegisterUserInfo doInBackground(RegisterUserInfo... params) {

            // Starts push registration with the phone's device id, then copies the stored
            // registration id and device id into the request.
            GcmRegistrar.getInstance().registerInBackground(
                    getApplicationContext(),telephonyManager.getDeviceId());
            userInfo.setGcmId(UserPrefs.getString(VerificationCodeActivity.this,
                    UserPrefs.UserPrefKey.PROPERTY_REG_ID, ""));
            userInfo.setDeviceId(UserPrefs.getString(VerificationCodeActivity.this,
                    UserPrefs.UserPrefKey.DEVICE_ID, ""));
            return registerService.getVerifiedCode(userInfo);
        }

        @Override
        protected void onPostExecute(RegisterUserInfo userInfo) {
            super.onPostExecute(userInfo);
            if(progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            // A null reply shows a generic error. Results 0, 1 and 2 mean failure, success and a
            // wrong code; any other value leaves the screen unchanged.
            if(userInfo != null)
            {
                if(userInfo.getResult() == 0) {
                    isVerified = false;
                    // After a failed registration the field is emptied so the user starts over.
                    clearOtpInput();
                    showMessageDialog(getResources().getString(R.string.failed_to_register));
                }
                else if(userInfo.getResult() == 1) {
                    isVerified = true;
                    // Only a non-zero id and non-blank strings are saved, so missing fields in the
                    // reply keep the values already stored.
                    if(userInfo.getUserId() != 0)
                        UserPrefs. setLong(VerificationCodeActivity.this, UserPrefs.UserPrefKey.USER_ID, userInfo.getUserId());

                    if(userInfo.getContactNumber() != null && userInfo.getContactNumber().trim().length()>0)
                        UserPrefs.setString(VerificationCodeActivity.this, UserPrefs.UserPrefKey.USER_CONTACT_NUMBER,userInfo.getContactNumber().trim());

                    if(userInfo.getUserName() != null && userInfo.getUserName().trim().length()>0)
                        UserPrefs.setString(VerificationCodeActivity.this, UserPrefs.UserPrefKey.USER_NAME, userInfo.getUserName().trim());

                    if(userInfo.getEmail() != null && userInfo.getEmail().trim().length()>0)
                        UserPrefs.setString(VerificationCodeActivity.this, UserPrefs.UserPrefKey.EMAIL, userInfo.getEmail().trim());

                    if(userInfo.getAddress() != null && userInfo.getAddress().trim().length()>0)
                        UserPrefs.setString(VerificationCodeActivity.this, UserPrefs.UserPrefKey.USER_ADDRESS, userInfo.getAddress().trim());

                    // The type code is stored as text, through String.valueOf.
                    if(userInfo.getTypeCode() != null)
                        UserPrefs.setString(VerificationCodeActivity.this, UserPrefs.UserPrefKey.USER_TYPE_CODE, String.valueOf(userInfo.getTypeCode()));

                    // Marks the user as verified for the rest of the app.
                    UserPrefs.setBoolean(VerificationCodeActivity.this,UserPrefs.UserPrefKey.VERIFIED_USER,true);

                    // Four routes: with the home flag and sign-in, restart at the splash screen;
                    // with the flag only, show a dialog whose button goes to splash; with sign-in
                    // only, go to SingleBookPropertyActivity; with neither, show a dialog leading
                    // there.
                    if (UserPrefs.getBoolean(VerificationCodeActivity.this, UserPrefs.UserPrefKey.IS_FROM_HOME_FLAG, false)) {
                        if(fromSignIn) {
                            Intent intent = new Intent(VerificationCodeActivity.this, SplashScreenActivity.class);
                            // Finishing every activity in the task makes the splash screen start
                            // on a fresh back stack.
                            ActivityCompat.finishAffinity(VerificationCodeActivity.this);
                            startActivity(intent);
                            finish();
                        } else {
                            showNonCancelableDialog(getResources().getString(R.string.registered_successfully));
                        }
                    }
                    else {
                        if(fromSignIn) {
                            // Clear-top brings an existing instance of the property screen forward
                            // and drops the activities above it.
                            Intent intent=new Intent(VerificationCodeActivity.this,SingleBookPropertyActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                        else
                            showNonCancelableDialog(getResources().getString(R.string.registered_successfully));
                    }
                }
                else if(userInfo.getResult() == 2)
                {
                    isVerified = false;
                    showMessageDialog(getResources().getString(R.string.invalid_verifyCode));
                }
            }
            else {
                isVerified = false;
                showMessageDialog(getResources().getString(R.string.went_wrong));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(VerificationCodeActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.progress_dlg_loading));
            progressDialog.setStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    void navigateToNextScreen()
    {
        // Releases the receiver and countdown before leaving, so no SMS or tick reaches a finished
        // screen.
        unregisterSmsReceiver();
        clearOtpInput();
        cancelTimer();
        if (fromSignIn) {
            // A sign-in user goes to sign-up with the number that was passed in.
            Intent signUpIntent = new Intent(VerificationCodeActivity.this, SignUpActivity.class);
            signUpIntent.putExtra("userContactNumber",contactNumber);
            signUpIntent.putExtra("isFromSignIn", true);
            startActivity(signUpIntent);
            finish();
        }
        else {
            // Everyone else returns to registration with the profile this screen was started with.
            Intent regIntent = new Intent(VerificationCodeActivity.this, RegistrationActivty.class);
            Bundle regBundle = new Bundle();
            regBundle.putSerializable("userObject", userInfo);
            regIntent.putExtras(regBundle);
            regIntent.putExtra("isFromSignIn", false);
            startActivity(regIntent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
       // Back does not simply close the screen; it goes to the screen where the number can be
       // changed.
       navigateToNextScreen();
    }

    @Override
    public void onButtonClick(View view) {

        //only consider the click if it is consecutive after 500 milliseconds of last successful click, otherwise ignore the click
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
            return;
        }

        lastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId())
        {
            case R.id.txtKeepEditing:
                messageDialog.dismiss();
                // After the success dialog, the flag is cleared first, so a later dialog button
                // press does not navigate again.
                if (isVerified) {
                    isVerified = false;
                    if (UserPrefs.getBoolean(VerificationCodeActivity.this, UserPrefs.UserPrefKey.IS_FROM_HOME_FLAG, false)) {
                        // The home flag is cleared before going to the splash screen, so it does
                        // not affect the next verification.
                        UserPrefs.setBoolean(VerificationCodeActivity.this, UserPrefs.UserPrefKey.IS_FROM_HOME_FLAG, false);
                        startActivity(new Intent(this, SplashScreenActivity.class));
                        ActivityCompat.finishAffinity(this);
                        finish();
                    }
                    else {
                        Intent intent = new Intent(this, SingleBookPropertyActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }
                // After the resend success dialog, the screen returns to the progress area and the
                // countdown starts over.
                if(codeResent) {
                    codeResent = false;
                    showProgressLayout();
                    startTimer();
                }
                break;
            case R.id.txtDiscard:
                messageDialog.dismiss();
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        //only consider the click if it is consecutive after 500 milliseconds of last successful click, otherwise ignore the click
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
            return;
        }

        lastClickTime = SystemClock.elapsedRealtime();

        switch(v.getId())
        {
            case R.id.verificationBtn:

                //stop the timer
                cancelTimer();
                // The countdown was stopped above so that its onFinish cannot change the layout
                // while the request runs.
                submitOtp();
                break;

            case R.id.txtResendCode:
                // Clearing the old code first means a stale value is not kept while waiting for
                // the new one.
                resetOtpInput();
                resendCode();
                break;

            case R.id.txtChangeNumber:
                navigateToNextScreen();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing or empty language preference is normalised to an empty string and saved back;
        // both branches reach setLocale, which inflates the layout.
        languageCode = UserPrefs.getString(VerificationCodeActivity.this, UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD, "");
        if(languageCode != null && !languageCode.isEmpty())
            setLocale(languageCode);
        else {
            if(UserPrefs.getString(VerificationCodeActivity.this, UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD, "") == null
                    || UserPrefs.getString(VerificationCodeActivity.this, UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD, "").isEmpty())
            {
                languageCode = "";
                UserPrefs.setString(VerificationCodeActivity.this, UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD, languageCode);
                setLocale(languageCode);
            }
        }

        // The keyboard stays hidden at first, and the window resizes when it opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        if(getIntent() != null && getIntent().getExtras() != null)
        {
            // getBoolean defaults to false when the extra is absent.
            fromSignIn = getIntent().getExtras().getBoolean("isFromSignIn");
            contactNumber = getIntent().getStringExtra("userContactNumber");
            if (getIntent().getExtras() != null) {
                userInfo = (RegisterUserInfo) getIntent().getSerializableExtra("userObject");
            }
        }

        // The receiver is registered before the views exist; a message reaching onNewIntent looks
        // up the input view itself.
        registerSmsReceiver();
        isCreated = true;

        initViews();

        setClickListeners();

        // Must follow initViews, because the countdown writes to the timer label and progress bar.
        startTimer();

        // From Android M, reading SMS needs a runtime grant, which is requested here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestSmsPermission();

        otpInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the keyboard submits just like the verify button. Returning true
                // consumes every editor action, including actions other than Done.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitOtp();
                }
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops onPostExecute from running, so the progress dialog is closed here
        // instead.
        if(verifyTask != null) {
            verifyTask.cancel(true);
            verifyTask.progressDialog.dismiss();
        }
        if(resendTask != null) {
            resendTask.cancel(true);
            resendTask.progressDialog.dismiss();
        }
        unregisterSmsReceiver();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Only intents whose extras contain "address" are treated as an SMS.
            if (bundle.containsKey("address"))
            {
                String message = bundle.getString("message");
                if(message != null && message.trim().length() > 0)
                {
                    // The code is cut from two characters after the first colon up to two
                    // characters before the end; for example, "Code: 123456.." gives "123456".
                    // Without a colon, the start index becomes 1.
                    otpCode = message.substring(message.indexOf(":")+2, message.length()-2);
                    EditText otpEdit = (EditText)findViewById(R.id.edtOtpNumber);
                    // Setting the text fires onTextChanged, which stops the countdown and shows
                    // the submit area.
                    otpEdit.setText(otpCode);
                    if(otpCode != null && otpCode.trim().length() > 0)
                    {
                        if(NetworkUtils.isNetworkAvailable(VerificationCodeActivity.this))
                        {
                            // Unlike submitOtp, this path sends the stored user id as it is, 0
                            // when absent, and does not check for six characters.
                            RegisterUserInfo userInput = new RegisterUserInfo();
                            userInput.setUserId(UserPrefs.getLong(VerificationCodeActivity.this,UserPrefs.UserPrefKey.USER_ID,0));
                            userInput.setContactNumber(UserPrefs.getString(VerificationCodeActivity.this,UserPrefs.UserPrefKey.USER_CONTACT_NUMBER,""));
                            userInput.setOtpCode(otpCode);
                            userInput.setLangInputType(languageCode);
                            verifyTask = new VerifyCodeTask(userInput);
                            verifyTask.execute();
                        }
                        else
                            showNoInternetSnackbar();

                    } else
                        showMessageDialog(getResources().getString(R.string.went_wrong));
                }
            }
        }
    }

    private boolean isPermissionGranted() {
        // Meaningful only after requestSmsPermission has filled permissionState.
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-blank text, even a single digit, ends the countdown early and shows the submit
        // area; blank text is ignored.
        if(otpInput.getText().toString().trim().length() > 0)
        {
           cancelTimer();
            showSubmitLayout();
        }
    }

    public void requestSmsPermission() { // called on API 23 and above
        // The request uses code 1, and its answer arrives in onRequestPermissionsResult.
        permissionState = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS);
        if (!isPermissionGranted()) { //if permission is not granted previously
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS},
                    1);
        }
    }
}
