/*
 * Shows the signed-in user's profile, lets the user edit it and sends changes to a web service.
 * onCreate applies the stored language, builds the views and starts FetchProfileTask. That task
 * fills the fields through showProfile, which also records the saved* baseline values.
 * updateChangeFlags compares the fields against that baseline and sets the flags read by the
 * update button, the back button and the system back key. UpdateProfileTask posts the edited data
 * and stores some returned values in UserPrefs. The lastClickTime debounce is shared by view
 * clicks and dialog button clicks.
 */
package com.mm.propertymanager.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
 * Activity that serves both as the click listener for its own views and as the button listener for
 * every ConfirmDialog it opens, so both callbacks switch on view ids.
 */
public class ProfileActivity extends AppCompatActivity implements View.OnClickListener, ConfirmDialog.ButtonClickListener {

	TextView titleView,updateButton;
	RelativeLayout backButton,hiddenAddLayout,rootLayout;
	EditText nameInput;
	View actionBarView;
	EditText emailInput;
	EditText phoneInput;
	EditText panInput;
	EditText addressInput;
	TelephonyManager telephonyManager;
	/**
	 * Held so onDestroy can cancel a fetch still in flight and dismiss its progress dialog.
	 */
	FetchProfileTask fetchTask;
	// Profile data sent with the update request
	RegisterUserInfo info = null;
	/**
	 * Static, so the preferences handle and its editor are shared by every instance of this
	 * activity.
	 */
	private static SharedPreferences sharedPrefs;
	private static SharedPreferences.Editor prefsEditor;
	long userId;
	String languageCode = "";
	ConfirmDialog dialog;
	/**
	 * Set only when the server reports a successful update; onButtonClick reads it to close the
	 * screen after the success message.
	 */
	boolean profileSaved = false;
	/**
	 * Trimmed values last loaded from the server, or empty strings, used by updateChangeFlags as
	 * the baseline for change detection.
	 */
	String savedName = "",savedEmail = "",savedPhone = "",savedPan = "",savedAddress = "";
	Locale locale;
	/**
	 * Elapsed-realtime timestamp of the last accepted click, shared by onClick and onButtonClick
	 * for a 500 ms debounce.
	 */
	private long lastClickTime = 0;
	/**
	 * Result flags written by updateChangeFlags and validateEnglishInputs; callers read each flag
	 * and reset some of them themselves.
	 */
	boolean stayAfterDiscard = false, hasNonEnglishInput = false,hasChanges = false,hasValidationError = false;

    /**
     * Scans name, email, PAN and address of info in that order, one character at a time, and sets
     * hasNonEnglishInput at the first character not found in the allowed-character string. The
     * contact number is not checked. A null or empty field is skipped. The flag is only ever set
     * here, so the caller must reset it after reading it.
     */
    private void validateEnglishInputs() {
	if (info != null){
		if (info.getUserName() != null && !info.getUserName().isEmpty()){
			 for (int i = 0; i < info.getUserName().length(); i++) {
					 // Each character becomes a one-character string so that String.contains can
					 // test it against the allowed set.
					 if(!"".contains(String.valueOf(info.getUserName().charAt(i)))){
						 hasNonEnglishInput = true;
						 break;
					 }
			 }
			 // Stop at the first offending field, because the later fields cannot change the
			 // outcome.
			 if (hasNonEnglishInput)
				 return;
		}
		if (info.getEmail() != null && !info.getEmail().isEmpty()){
			 for (int i = 0; i < info.getEmail().length(); i++) {
					 if(!"".contains(String.valueOf(info.getEmail().charAt(i)))){
						 hasNonEnglishInput = true;
						 break;
					 }
			 }
			 if (hasNonEnglishInput)
				 return;
		}
		if (info.getPanCardNumber() != null && !info.getPanCardNumber().isEmpty()){
			 for (int i = 0; i < info.getPanCardNumber().length(); i++) {
					 if(!"".contains(String.valueOf(info.getPanCardNumber().charAt(i)))){
						 hasNonEnglishInput = true;
						 break;
					 }
			 }
			 if (hasNonEnglishInput)
				 return;
		}
		if (info.getAddress() != null && !info.getAddress().isEmpty()){
			 for (int i = 0; i < info.getAddress().length(); i++) {
					 if(!"".contains(String.valueOf(info.getAddress().charAt(i)))){
						 hasNonEnglishInput = true;
						 break;
					 }
			 }
			 if (hasNonEnglishInput)
				 return;
		}
	}
}

	/**
	 * Needs actionBarView to be inflated and the content view to be set first, since the title,
	 * back button and hidden layout come from the custom action bar and the inputs come from the
	 * activity layout.
	 */
	public void initViews() {
		sharedPrefs = getSharedPreferences("Locale Preference", Context.MODE_PRIVATE);
		prefsEditor = sharedPrefs.edit();
		titleView = (TextView) actionBarView.findViewById(R.id.title);
		titleView.setText(getResources().getString(R.string.profileScreen));
		backButton = (RelativeLayout) actionBarView.findViewById(R.id.backBtn);
		hiddenAddLayout = (RelativeLayout) actionBarView.findViewById(R.id.relAdd1);
		hiddenAddLayout.setVisibility(View.GONE);
		rootLayout = (RelativeLayout) findViewById(R.id.relLayout1);
		nameInput = (EditText) findViewById(R.id.edtProfileName);
		emailInput = (EditText) findViewById(R.id.edtProfileEmail);
		phoneInput = (EditText) findViewById(R.id.edtProfilePhoneRegister);
		panInput = (EditText) findViewById(R.id.edtProfilePanCardNumber);
		addressInput = (EditText) findViewById(R.id.edtProfileAddress);
		updateButton = (TextView) findViewById(R.id.txtUpdateBtn);
		// getDrawable with a theme exists only from Lollipop onward, so older devices get the
		// selector drawable through the older setter.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			updateButton.setBackground(getResources().getDrawable(R.drawable.orange_btn_tran_ripple,getTheme()));
		} else {
			updateButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_btn_tran_selector));
		}
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

	}

	/**
	 * Fills each field with the trimmed server value, or with an empty string when the object or
	 * field is null or blank. Each saved* baseline gets the same value. A null argument therefore
	 * clears every field.
	 */
	public void showProfile(RegisterUserInfo registeredUserInfo) {
		if (registeredUserInfo != null && registeredUserInfo.getUserName() != null && registeredUserInfo.getUserName().trim().length() > 0) {
			nameInput.setText(registeredUserInfo.getUserName().trim());
			savedName = registeredUserInfo.getUserName().trim();
			// Fields start non-focusable, so the first tap reaches onClick instead of opening the
			// keyboard. onClick then makes the field editable.
			nameInput.setFocusable(false);
		} else {
			nameInput.setFocusable(false);
			nameInput.setText("");
			savedName = "";
		}
		if (registeredUserInfo != null && registeredUserInfo.getEmail() != null && registeredUserInfo.getEmail().trim().length() > 0) {
			emailInput.setText(registeredUserInfo.getEmail().trim());
			savedEmail = registeredUserInfo.getEmail().trim();
			emailInput.setFocusable(false);
		} else {
			emailInput.setFocusable(false);
			emailInput.setText("");
			savedEmail = "";
		}
		if (registeredUserInfo != null && registeredUserInfo.getContactNumber() != null && registeredUserInfo.getContactNumber().trim().length() > 0) {
			phoneInput.setText(registeredUserInfo.getContactNumber().trim());
			savedPhone = registeredUserInfo.getContactNumber().trim();
			phoneInput.setFocusable(false);
		} else {
			phoneInput.setFocusable(false);
			phoneInput.setText("");
			savedPhone = "";
		}
		if (registeredUserInfo != null && registeredUserInfo.getPanCardNumber()
				 != null && registeredUserInfo.getPanCardNumber().trim().length() > 0) {
			panInput.setText(registeredUserInfo.getPanCardNumber().trim());
			savedPan = registeredUserInfo.getPanCardNumber().trim();
			panInput.setFocusable(false);
		} else {
			panInput.setFocusable(false);
			panInput.setText("");
			savedPan = "";
		}
		if (registeredUserInfo != null && registeredUserInfo.getAddress() != null && registeredUserInfo.getAddress().trim().length() > 0) {
			addressInput.setText(registeredUserInfo.getAddress().trim());
			savedAddress = registeredUserInfo.getAddress().trim();
			addressInput.setFocusable(false);
		} else {
			addressInput.setFocusable(false);
			addressInput.setText("");
			savedAddress = "";
		}
		// Registered here rather than in setClickListeners, so the fields react to taps only after
		// a profile has been shown.
		nameInput.setOnClickListener(this);
		emailInput.setOnClickListener(this);
		phoneInput.setOnClickListener(this);
		panInput.setOnClickListener(this);
		addressInput.setOnClickListener(this);
	}



	/**
	 * The dialog stays open on a touch outside it but can still be dismissed with the back key.
	 */
	public void showErrorDialog(String dialogMessage) {
		dialog = new ConfirmDialog(this, this, dialogMessage, "", getResources().getString(R.string.btn_Ok), false, true);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
	}

	public void setClickListeners() {
		backButton.setOnClickListener(this);
		updateButton.setOnClickListener(this);
	}



	/**
	 * Unlike showErrorDialog, this dialog also ignores the back key, so the user must press its
	 * button. That lets onButtonClick act on profileSaved.
	 */
	public void showSuccessDialog(String dialogMessage) {
		dialog = new ConfirmDialog(this, this, dialogMessage, "", getResources().getString(R.string.btn_Ok), false, true);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
	}

	/**
	 * Cancelling stops onPostExecute from running on a destroyed activity. The progress dialog is
	 * dismissed here because onPostExecute, which normally closes it, will not run.
	 */
	@Override
	protected void onDestroy() {
		if (fetchTask != null) {
			fetchTask.cancel(true);
			fetchTask.progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * RegisterUser Async Task
	 */
	private class UpdateProfileTask extends AsyncTask<RegisterUserInfo, Void, RegisterUserInfo> {
		private ProgressDialog progressDialog = null;
		private RegisterService registerService = new RegisterService();
		RegisterUserInfo userInfo;

		/**
		 * The user data is taken through the constructor. doInBackground ignores its varargs and
		 * sends this field.
		 */
		public UpdateProfileTask(RegisterUserInfo userInfo) {
			this.userInfo = userInfo;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ProfileActivity.this);
			progressDialog.setMessage(getResources().getString(R.string.progress_dlg_updating));
			progressDialog.setStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected RegisterUserInfo doInBackground(RegisterUserInfo... registerUserInfo) {
			// Runs on a worker thread. A null result is treated by onPostExecute as a network or
			// server failure.
			return registerService.addRegisterUser(userInfo);
		}

		/**
		 * Result codes: 0 and 1 show their failure messages, 2 means saved, and 3 means the phone
		 * number is already taken. Any other code shows nothing and leaves profileSaved unchanged.
		 */
		@Override
		protected void onPostExecute(RegisterUserInfo info) {
			progressDialog.dismiss();
			// A null result with no connectivity shows the no-internet snackbar. With connectivity
			// it shows a generic error.
			if (info == null) {
				if (!NetworkUtils.isNetworkAvailable(ProfileActivity.this)) {
					showNoInternetMessage();
				} else {
					showErrorDialog(getResources().getString(R.string.went_wrong));
				}
			} else {
				if (info != null) {
					// For code 0 the failure message is shown through showSuccessDialog, so that
					// dialog also ignores the back key.
					if (info.getResult() == 0) {
						profileSaved = false;
						showSuccessDialog(getResources().getString(R.string.failed_to_update));
					} else if (info.getResult() == 1) {
						profileSaved = false;
						showErrorDialog(getResources().getString(R.string.done_with_registration_process));
					} else if (info.getResult() == 2) {
						profileSaved = true;
						// Stores only the returned values that are present, namely a non-zero id
						// and a non-blank number and name, so an empty field in the reply never
						// overwrites what UserPrefs already holds.
						if (info.getUserId() != 0) {
							UserPrefs.setLong(ProfileActivity.this, UserPrefKey.USER_ID, info.getUserId());
						}
						if (info.getContactNumber() != null && info.getContactNumber().trim().length() > 0) {
							UserPrefs.setString(ProfileActivity.this,UserPrefKey.USER_CONTACT_NUMBER, info.getContactNumber().trim());
						}
						if (info.getUserName() != null && info.getUserName().trim().length() > 0){
							UserPrefs.setString(ProfileActivity.this,UserPrefKey.USER_NAME,info.getUserName().trim());
						}
						showSuccessDialog(getResources().getString(R.string.profile_updated_successfully));
					} else if (info.getResult() == 3) {
						profileSaved = false;
						showErrorDialog(getResources().getString(R.string.profile_phNo_exists));
					}
				} else {
					profileSaved = false;
					showErrorDialog(getResources().getString(R.string.went_wrong));
				}
			}

        }
    }

    /**
     * FetchProfileTask Async Task
     */
    private class FetchProfileTask extends AsyncTask<RegisterUserInfo, Void, RegisterUserInfo> {
        private ProgressDialog progressDialog = null;
        private RegisterService registerService = new RegisterService();
        long userId;
        String languageCode;

        /**
         * userId and languageCode are copied at construction, so later changes to the activity
         * fields do not affect a task already created.
         */
        public FetchProfileTask(long userId, String languageCode) {
            this.userId = userId;
            this.languageCode = languageCode;
        }

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ProfileActivity.this);
			progressDialog.setMessage(getResources().getString(R.string.progress_dlg_fetching_data));
			progressDialog.setStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected RegisterUserInfo doInBackground(RegisterUserInfo... params) {
			// Runs off the main thread. The result goes to onPostExecute on the main thread.
			return registerService.getProfileData(userId, languageCode);
		}

		@Override
		protected void onPostExecute(RegisterUserInfo info) {
			progressDialog.dismiss();
			if (info == null) {
				if (!NetworkUtils.isNetworkAvailable(ProfileActivity.this)) {
					showNoInternetMessage();
				} else {
					showErrorDialog(getResources().getString(R.string.went_wrong));
				}
			} else {
				if (info != null) {
					// Focus is cleared before the fields are refilled and made non-focusable by
					// showProfile.
					nameInput.clearFocus();
					emailInput.clearFocus();
					phoneInput.clearFocus();
					panInput.clearFocus();
					addressInput.clearFocus();
                    showProfile(info);
				} else {
					showErrorDialog(getResources().getString(R.string.went_wrong));
				}
			}
		}
	}
    /**
     * Validation runs first and stops at the first failure: empty name, empty phone, or a phone of
     * 1 to 9 characters. For example, a 5-digit number sets hasValidationError and leaves
     * hasChanges as it was. If the input is valid, the fields are compared trimmed and
     * case-insensitively against the saved* baseline, so a saved "abc" and an input " ABC " count
     * as unchanged. Name, email, phone and PAN stop at the first difference. The address check
     * then runs last and sets hasChanges by itself.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void updateChangeFlags(){
		if (nameInput.getText().toString().trim().length() == 0) {
			hasValidationError = true;
		} else if (phoneInput.getText().toString().trim().length() == 0) {
			hasValidationError = true;
		} else if (phoneInput.getText().toString().trim().length() > 0
				&& phoneInput.getText().toString().trim().length() < 10) {
			hasValidationError = true;
		} else if (savedName != null && !savedName.trim().equalsIgnoreCase(nameInput.getText().toString().trim())) {
			hasChanges = true;
		} else {
			hasChanges = false;
			if (savedEmail != null && !savedEmail.trim().equalsIgnoreCase(emailInput.getText().toString().trim())) {
				hasChanges = true;
			} else {
				hasChanges = false;
				if (savedPhone != null && !savedPhone.trim().equalsIgnoreCase(phoneInput.getText().toString().trim())) {
					hasChanges = true;
				} else {
					hasChanges = false;
					// For PAN, filling a field that was saved empty counts as a change, and so
					// does clearing a field that was saved non-empty. If both are empty,
					// hasChanges keeps the false set above.
					if (panInput.getText() != null
								&& panInput.getText().toString().trim().length() > 0) {
							if (savedPan != null && !savedPan.trim().isEmpty()
									&& savedPan.trim().length() > 0) {
								if (!savedPan.trim().equalsIgnoreCase(panInput.getText().toString().trim())) {
									hasChanges = true;
									return;
								} else {
									hasChanges = false;
								}
							} else {
								hasChanges = true;
								return;
							}
                    } else if (savedPan != null
                            && !savedPan.trim().isEmpty() && savedPan.trim().length() > 0) {
                        if (!savedPan.trim().equalsIgnoreCase(panInput.getText().toString().trim())) {
                            hasChanges = true;
                            return;
                        } else {
                            hasChanges = false;
                        }
                    }
                    // No early return follows here, so this address comparison decides hasChanges
                    // when every earlier field matched.
                    if (addressInput.getText() != null && addressInput.getText().toString().trim().length() > 0) {
                        if (savedAddress != null
								&& !savedAddress.trim().isEmpty() && savedAddress.trim().length() > 0) {
                            if (!savedAddress.trim().equalsIgnoreCase(addressInput.getText().toString().trim())) {
                                hasChanges = true;
                            } else {
                                hasChanges = false;
                            }
                        } else {
                            hasChanges = true;
                        }
					} else if (savedAddress != null
                            && !savedAddress.trim().isEmpty() && savedAddress.trim().length() > 0) {
                        if (!savedAddress.trim().equalsIgnoreCase(addressInput.getText().toString().trim())) {
                            hasChanges = true;
                        } else {
                            hasChanges = false;
                        }
					}
                }
            }
        }
    }
    /**
     * The order matters: applyLanguage sets the content view, the action bar view must exist
     * before initViews, and initViews must run before setClickListeners and before any snackbar is
     * anchored to rootLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		languageCode = UserPrefs.getString(this,UserPrefKey.LANGUAGE_TO_LOAD,"");
		// When no language is stored, an empty code is written back and applyLanguage still runs,
		// because it also sets the layout even when it leaves the locale alone.
		if (languageCode != null && !languageCode.isEmpty()){
			applyLanguage(languageCode);
		}else if (UserPrefs.getString(ProfileActivity.this,UserPrefKey.LANGUAGE_TO_LOAD,"")
				== null || (UserPrefs.getString(ProfileActivity.this,UserPrefKey.LANGUAGE_TO_LOAD,"").isEmpty())) {
			languageCode = "";
			UserPrefs.setString(ProfileActivity.this,UserPrefKey.LANGUAGE_TO_LOAD,languageCode);
			applyLanguage(languageCode);
		}
		actionBarView = getLayoutInflater().inflate(R.layout.action_bar_layout, null);
		getSupportActionBar().setCustomView(actionBarView);
		getSupportActionBar().setTitle("");
		getSupportActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setElevation(0);
		((Toolbar) actionBarView.getParent()).setContentInsetsAbsolute(0, 0);
		// Keeps the keyboard hidden on entry and resizes the layout when it opens, matching the
		// tap-to-edit behaviour of the fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Defaults to 0 when no user id has been stored. That value is then sent to the profile
		// fetch unchanged.
		userId = UserPrefs.getLong(this, UserPrefKey.USER_ID, 0);
		initViews();
		setClickListeners();
		// Without connectivity no fetch is started, so the fields stay as laid out and the saved*
		// baselines stay empty.
		if (!NetworkUtils.isNetworkAvailable(this))
			showNoInternetMessage();
		else {
			fetchTask = new FetchProfileTask(userId, languageCode);
			fetchTask.execute();
		}
	}
    /**
     * Anchored to rootLayout, which initViews assigns, so this must not run before initViews.
     */
    public void showNoInternetMessage() {
        Snackbar snackbar = Snackbar
                .make(rootLayout, getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        TextView textView = (TextView) snackbarView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * Same decision as the toolbar back button: a validation error or an unsaved change asks for
     * confirmation, otherwise the activity closes.
     */
    @Override
	public void onBackPressed() {
		updateChangeFlags();
		if (hasValidationError) {
			hasValidationError = false;
			showDiscardDialog();
		} else if (hasChanges) {
			showDiscardDialog();
		} else {
			finish();
		}
	}

    /**
     * Handles the buttons of every ConfirmDialog this activity opens. It shares the 500 ms
     * debounce with onClick, so a dialog tap within 500 ms of a view click is ignored.
     */
    @Override
	public void onButtonClick(View v) {
		// Example: an accepted click at 1000 ms sets lastClickTime, and a second click at 1300 ms
		// gives 300 < 500, so it is dropped.
		if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();
		switch (v.getId()) {
		// Discard closes the screen unless stayAfterDiscard is set; in that case the flag is
		// cleared and the activity stays.
		case R.id.txtDiscard:
			dialog.dismiss();
			if (stayAfterDiscard){
				stayAfterDiscard = false;
            } else
                finish();
            break;
        // Normally this only closes the dialog. After a successful save it also clears
        // profileSaved and finishes the activity.
        case R.id.txtKeepEditing:
            dialog.dismiss();
            if (profileSaved){
                profileSaved = false;
                finish();
            }
            break;
        }
    }
    /**
     * The dialog ignores both outside touches and the back key, so the user must choose between
     * discarding and keeping the edits.
     */
    public void showDiscardDialog() {
        dialog = new ConfirmDialog(this, this, getResources().getString(R.string.message),
                getResources().getString(R.string.discard), getResources().getString(R.string.keepEditing), true,true);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

	/**
	 * Handles the toolbar back button, taps on the profile fields and the update button, behind
	 * the shared 500 ms debounce.
	 */
	@Override
	public void onClick(View v) {
		if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();
		switch (v.getId()) {
		// hasValidationError is cleared here because updateChangeFlags only ever sets it.
		case R.id.backBtn:
			updateChangeFlags();
			if (hasValidationError) {
				hasValidationError = false;
				showDiscardDialog();
			} else if (hasChanges) {
				showDiscardDialog();
			} else {
				finish();
			}
			break;
		// Each field tap makes the field editable, moves the cursor to the end of its trimmed
		// text, focuses it and asks for the soft keyboard.
		case R.id.edtProfileName:
			nameInput.setFocusable(true);
			nameInput.setFocusableInTouchMode(true);
			nameInput.setSelection(nameInput.getText().toString().trim().length());
			nameInput.requestFocus();
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.showSoftInput(nameInput, 0);
			break;
		case R.id.edtProfileEmail:
			emailInput.setFocusable(true);
			emailInput.setFocusableInTouchMode(true);
			emailInput.setSelection(emailInput.getText().toString().trim().length());
			emailInput.requestFocus();
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.showSoftInput(emailInput, 0);
			break;
		case R.id.edtProfilePhoneRegister:
			phoneInput.setFocusable(true);
			phoneInput.setFocusableInTouchMode(true);
			phoneInput.setSelection(phoneInput.getText().toString().trim().length());
			phoneInput.requestFocus();
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.showSoftInput(phoneInput, 0);
			break;
		case R.id.edtProfilePanCardNumber:
			panInput.setFocusable(true);
			panInput.setFocusableInTouchMode(true);
			panInput.setSelection(panInput.getText().toString().trim().length());
			panInput.requestFocus();
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.showSoftInput(panInput, 0);
			break;
		case R.id.edtProfileAddress:
			addressInput.setFocusable(true);
			addressInput.setFocusableInTouchMode(true);
			addressInput.setSelection(addressInput.getText().toString().trim().length());
			addressInput.requestFocus();
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.showSoftInput(addressInput, 0);
			break;
		// On a validation error, the message is picked by repeating the checks in the same order
		// as updateChangeFlags, so it names the first failing field.
		case R.id.txtUpdateBtn:
			updateChangeFlags();
			if (hasValidationError) {
				hasValidationError = false;
				if (nameInput.getText().toString().trim().length() == 0) {
					showErrorDialog(getResources().getString(R.string.enter_name));
				} else if (phoneInput.getText().toString().trim().length() == 0) {
					showErrorDialog(getResources().getString(R.string.enter_mobile_number));
				} else if (phoneInput.getText().toString().trim().length() > 0
						&& phoneInput.getText().toString().trim().length() < 10) {
					showErrorDialog(getResources().getString(R.string.enter_valid_mobile_number));
				}
			} else {
				// hasChanges is cleared before the network check. The next press recomputes it
				// through updateChangeFlags anyway.
				if (hasChanges) {
					hasChanges = false;
					if (!NetworkUtils.isNetworkAvailable(this)) {
						showNoInternetMessage();
					} else {
						// The request carries the stored user id instead of the userId field read
						// in onCreate.
						info = new RegisterUserInfo();
						nameInput.clearFocus();
						emailInput.clearFocus();
						phoneInput.clearFocus();
						panInput.clearFocus();
						addressInput.clearFocus();
						info.setUserId(UserPrefs.getLong(this, UserPrefKey.USER_ID, 0));
						info.setUserName(nameInput.getText().toString().trim());
						info.setEmail(emailInput.getText().toString().trim());
						info.setContactNumber(phoneInput.getText().toString().trim());
						info.setLangInputType(languageCode);
						// The contact number is sent only when it differs from a non-empty saved
						// number; otherwise an empty string is sent in its place, which overrides
						// the value set just above.
						if (savedPhone != null && savedPhone.trim().length() > 0
								&& !savedPhone.trim().equalsIgnoreCase(phoneInput.getText().toString().trim())) {
							info.setContactNumber(phoneInput.getText().toString().trim());
						} else {
							info.setContactNumber("");
						}
						info.setPanCardNumber(panInput.getText().toString().trim());
						info.setAddress(addressInput.getText().toString().trim());
						// Checked after info is filled, since validateEnglishInputs reads from
						// info rather than from the views.
						validateEnglishInputs();
		 				if (hasNonEnglishInput){
		 					hasNonEnglishInput = false;
		 					showErrorDialog(getResources().getString(R.string.enter_english_inputs));
		 				}else{
		 					hasNonEnglishInput = false;
		                new UpdateProfileTask(info).execute();
		 				}
					}
				} else {
					showErrorDialog(getResources().getString(R.string.nothing_to_update));
				}
			}
			break;
		}
	}

	
	/**
	 * setContentView is called after any locale change, so the layout is inflated with resources
	 * in the chosen language. An empty code leaves the locale as it is.
	 */
	public void applyLanguage(String languageCode){
		if (!languageCode.equalsIgnoreCase("")) { // for system default language do nothing
			locale = new Locale(languageCode);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		}
		// Runs on every call, so applyLanguage is also what sets the layout for this activity.
		setContentView(R.layout.profile_layout);
	}
}
