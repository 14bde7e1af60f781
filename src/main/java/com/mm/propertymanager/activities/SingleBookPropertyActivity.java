/*
 * Shows the booking details of one property fetched from a web service, lets the user verify an
 * owner's name and phone number, and passes the payable amount on to PaymentActivity. onCreate
 * reads the language, user id and entity id from UserPrefs, sets the content view through
 * applyLanguage, binds views in initViews and, when the network is available, starts LoadBookTask,
 * whose result fills the screen through showBookDetails and is kept in propertyOwned. The verify
 * icon checks the inputs and then runs VerifyOwnerTask; the verified state only reaches the
 * BOOK_OWNER_VERIFIED preference and the pay button when a dialog button is handled in
 * onButtonClick. Both click handlers share lastClickTime for a 500 ms debounce.
 */
package com.mm.propertymanager.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdaNor.builders.CalculatedHashFromServer;
import com.obdaNor.builders.PropertyOwnedDetail;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mm.propertymanager.R;
import com.mm.propertymanager.prefs.UserPrefs;
import com.mm.propertymanager.support.ConfirmDialog;
import com.mm.propertymanager.support.FormatUtils;
import com.mm.propertymanager.support.NetworkUtils;
import com.squareup.picasso.Picasso;
import com.evbeVex.webServiceClasses.PersonalViewService;

import java.util.Locale;

/**
 * The activity is its own view click listener, ConfirmDialog button listener and TextWatcher, so
 * the id of the clicked view decides which branch handles an event.
 */
public class SingleBookPropertyActivity extends AppCompatActivity implements View.OnClickListener, ConfirmDialog.ButtonClickListener, TextWatcher {
    /**
     * Kept so onDestroy and the progress dialog's cancel listener can cancel the load; it stays
     * null when there was no network at start.
     */
    LoadBookTask bookTask;
    View actionBarView;
    RelativeLayout mainLayout, backButton, addButtonLayout;
    TextView titleView, ownerNameView, propertyNameView, propertyAddressView,
            entityNameView, sqFeetView, commercialView, totalAmountView, discountView, installmentView,
            brokerPercentageView, bookInAmountView, payableCostView, payableCostLabelView;
    SimpleDraweeView personalImageView;
    TextView verifyIcon;
    EditText ownerNameInput, ownerNumberInput;
    LinearLayout nextPersonallyLayout, payButtonLayout, brokerLayout;
    View brokerDivider, payDivider, ownerDivider;

    /**
     * Filled once in onCreate from preferences and passed by value into LoadBookTask.
     */
    long entityId, ownerUserId;
    /**
     * Shared by onClick and onButtonClick, so a dialog button pressed within 500 ms of a view
     * click is ignored too, and the reverse.
     */
    private long lastClickTime=0;

    /**
     * Stays null until LoadBookTask returns a non-null result; the pay branches put this reference
     * into the PaymentActivity intent.
     */
    PropertyOwnedDetail propertyOwned = null;
    String languageCode;
    /**
     * Set by VerifyOwnerTask on success and cleared in onButtonClick, where it is turned into the
     * persisted BOOK_OWNER_VERIFIED flag.
     */
    boolean ownerVerified = false;
    /**
     * okDialog holds only the character-set warning so the input filter can test whether it is
     * already showing; messageDialog holds every other message and the discard prompt.
     */
    ConfirmDialog messageDialog, okDialog;
    /**
     * Marks that the current messageDialog is the discard prompt, so the shared button ids in
     * onButtonClick act on it only once.
     */
    boolean discardPending = false;
    /**
     * Written by checkEnglishOnly and reset by onClick on both paths, so each verify click starts
     * from false.
     */
    boolean hasNonEnglishInput = false;
    /**
     * Tells onButtonClick that the keep-editing button belongs to okDialog rather than
     * messageDialog.
     */
    boolean englishWarningShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language must be settled before any view exists, because applyLanguage is also what
        // calls setContentView.
        languageCode = UserPrefs.getString(this, UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD,"");
        if (languageCode != null && !languageCode.isEmpty()) {
            applyLanguage(languageCode);
        } else if ((UserPrefs.getString(this, UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD,"")==null)||(UserPrefs.getString(this, UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD,"").isEmpty())) {
            // Stores the normalised value back so later reads of the preference find a non-null
            // entry.
            languageCode = "";
            UserPrefs.setString(this,UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD,languageCode);
            applyLanguage(languageCode);
        }
        // Keeps the keyboard closed on entry and resizes the layout when it opens, so the owner
        // input fields stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN|
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        actionBarView = getLayoutInflater().inflate(R.layout.action_bar_layout, null);
        getSupportActionBar().setCustomView(actionBarView);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME|ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setElevation(0);
        // The custom view's parent is the support Toolbar; clearing its content insets lets the
        // custom bar span the full width.
        Toolbar parent =(Toolbar) actionBarView.getParent();
        parent.setContentInsetsAbsolute(0,0);
        // The owner user id is used only when both stored ids are non-zero; otherwise the request
        // goes out with user id 0 and whatever entity id is stored, which may itself be 0.
        if ((UserPrefs.getLong(SingleBookPropertyActivity.this, UserPrefs.UserPrefKey.PLOT_USER_ID,0) != 0) &&
                (UserPrefs.getLong(SingleBookPropertyActivity.this, UserPrefs.UserPrefKey.PLOT_ENTITY_ID,0) !=0)) {
            ownerUserId = UserPrefs.getLong(SingleBookPropertyActivity.this, UserPrefs.UserPrefKey.PLOT_USER_ID,0);
            entityId = UserPrefs.getLong(SingleBookPropertyActivity.this, UserPrefs.UserPrefKey.PLOT_ENTITY_ID,0);
        } else {
            ownerUserId = 0;
            entityId = UserPrefs.getLong(SingleBookPropertyActivity.this, UserPrefs.UserPrefKey.PLOT_ENTITY_ID,0);
        }
        // Must run after applyLanguage has set the content view, since findViewById returns views
        // from that layout.
        initViews(actionBarView);
        bindClickListeners();

        // showNoInternetMessage anchors on mainLayout, which initViews has just assigned, so this
        // check has to stay after initViews.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
        } else {
            bookTask = new LoadBookTask(ownerUserId, entityId, languageCode);
            bookTask.execute();
        }
    }

    public void bindClickListeners() {
        backButton.setOnClickListener(this);
        verifyIcon.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        if (bookTask != null) {
            bookTask.cancel(true);
            // progressDialog is assigned in onPreExecute, which execute runs on the calling thread
            // before returning, so it is non-null here whenever bookTask is; dismissing closes the
            // window bound to this activity before it is destroyed.
            bookTask.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Inner task that reads the activity's fields directly: it writes propertyOwned and fills the
     * views on the main thread once the service call returns.
     */
    public class LoadBookTask extends AsyncTask<Long, Void, PropertyOwnedDetail> {
        private com.mm.propertymanager.progress.ProgressDialog progressDialog = null;
        private PersonalViewService service = new PersonalViewService();
        long userId, entityId;
        String languageCode;

        public LoadBookTask(long userId, long entityId, String languageCode) {
            this.userId = userId;
            this.entityId = entityId;
            this.languageCode = languageCode;
        }

        @Override
        protected PropertyOwnedDetail doInBackground(Long... params) {
            // Runs off the main thread; the varargs are not used, the ids and language come from
            // the constructor.
            return service.getPersonalBookViewData(userId, entityId, languageCode);
        }

        @Override
        protected void onPostExecute(PropertyOwnedDetail result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // dismiss is called whether or not the dialog is still showing, so a dialog hidden
                // in between is closed too.
                progressDialog.dismiss();
            }

            if (result != null) {
                propertyOwned = result;
                showBookDetails(result);
            } else {
                // A null result is the only failure signal here; the screen keeps its empty layout
                // and propertyOwned stays null.
                showMessageDialog(getResources().getString(R.string.went_wrong));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new com.mm.propertymanager.progress.ProgressDialog(SingleBookPropertyActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.progress_dlg_loading));
            progressDialog.setStyle(com.mm.propertymanager.progress.ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            // Cancelling the spinner (back key) stops the load and closes the whole screen,
            // because the details cannot be shown without it.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (bookTask != null) {
                        bookTask.cancel(true);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Fills each view from the loaded detail: text fields fall back to an empty string when null
     * or empty, and zero amounts are written as a literal 0 instead of going through
     * FormatUtils.formatAmount.
     */
    public void showBookDetails(PropertyOwnedDetail owned) {
        if ((owned.getPropertyName() != null) && (owned.getPropertyName().length() > 0)) {
            propertyNameView.setText(owned.getPropertyName());
        } else {
            propertyNameView.setText("");
        }

        if ((owned.getAddressname() != null) && (owned.getAddressname().length() > 0)) {
            propertyAddressView.setText(owned.getAddressname());
        } else {
            propertyAddressView.setText("");
        }

        // Blank or whitespace-only image values are treated as missing, and the image view is
        // cleared instead of loaded.
        if (owned.getEntityImage() != null && (owned.getEntityImage().trim().length() > 0)) {
            // fit() scales the image to the view's measured size, so it is loaded only once the
            // view has been laid out.
            Picasso.with(this)
                    .load(owned.getEntityImage())
                    .fit()
                    .into(personalImageView);
        } else {
            personalImageView.setImageURI("");
        }

        if ((owned.getEntityName() != null) && (owned.getEntityName().length() > 0)) {
            entityNameView.setText(owned.getEntityName());
        } else {
            entityNameView.setText("");
        }

        if ((owned.getSqFeet() != null) && (owned.getSqFeet().length() > 0)) {
            sqFeetView.setText(owned.getSqFeet() + " " + getResources().getString(R.string.sqr_feet));
        } else {
            sqFeetView.setText("");
        }

        if (owned.isComertial()) {
            commercialView.setText(getResources().getString(R.string.txtCommercial));
        } else {
            commercialView.setText(getResources().getString(R.string.txtNonCommercial));
        }

        if (owned.getActualamount() != 0.0) {
            totalAmountView.setText(FormatUtils.formatAmount(owned.getActualamount()));
        } else {
            // Unlike the other amounts, the total is written without the currency label.
            totalAmountView.setText(" 0");
        }

        if (owned.getDiscountAmount() != 0.0) {
            discountView.setText(getResources().getString(R.string.rs) + " " +
                    FormatUtils.formatAmount(owned.getDiscountAmount()));
        } else {
            discountView.setText(getResources().getString(R.string.rs) + " 0");
        }

        if (owned.getActualamount() != 0.0) {
            // The payable cost is derived, not read from the server; for example an amount of
            // 500000 with a discount of 25000 shows 475000 through formatAmount. When the amount
            // is 0 the discount is ignored and 0 is shown.
            double payableCost = owned.getActualamount() - owned.getDiscountAmount();
            payableCostView.setText(getResources().getString(R.string.rs) + " " +
                    FormatUtils.formatAmount(payableCost));
        } else {
            payableCostView.setText(getResources().getString(R.string.rs) + " 0");
        }

        if(owned.getTotalInstallment() != 0) {
            installmentView.setText(String.valueOf(owned.getTotalInstallment()));
        } else {
            installmentView.setText(" 0");
        }

        if (owned.getTokenAmount() != 0.0) {
            // The book-in line joins three pieces with single spaces: the label, the currency
            // string and the amount.
            bookInAmountView.setText(getResources().getString(R.string.txt_book_in) + " " + getResources().getString(R.string.rs) + " " +
                    FormatUtils.formatAmount(owned.getTokenAmount()));
        } else {
            bookInAmountView.setText(getResources().getString(R.string.txt_book_in) + " " + getResources().getString(R.string.rs) + " 0" );
        }

        // On each branch below the broker row and its divider end up hidden; the percentage text
        // is filled only on the first branch.
        String type = UserPrefs.getString(SingleBookPropertyActivity.this, UserPrefs.UserPrefKey.USER_TYPE_CODE,"");
        if ((type != null) && (!type.isEmpty())) {
            if (type.equals("")) {
                brokerLayout.setVisibility(View.GONE);
                brokerDivider.setVisibility(View.GONE);
                if (owned.getBrokerPercentage() != 0) {
                    brokerPercentageView.setText(getResources().getString(R.string.rs) + " " +
                            FormatUtils.formatAmount(owned.getBrokerPercentage()));
                } else {
                    brokerPercentageView.setText(getResources().getString(R.string.rs) + " 0");
                }
            } else {
                brokerLayout.setVisibility(View.GONE);
                brokerDivider.setVisibility(View.GONE);
            }
        } else {
            brokerLayout.setVisibility(View.GONE);
            brokerDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Ignore clicks that follow the previous one within 500 ms
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.backBtn:
                handleBackPress();
                break;
            case R.id.verifyNumberIcon:
                // Both values are trimmed first, so input made only of spaces counts as empty.
                String ownerName = ownerNameInput.getText().toString().trim();
                String ownerNumber = ownerNumberInput.getText().toString().trim();
                if ((ownerName == null) || (ownerName.isEmpty()) || (ownerName.trim().length() <= 0) ||
                        (ownerNumber == null) || (ownerNumber.isEmpty()) || (ownerNumber.trim().length() <= 0)) {
                    showMessageDialog(getResources().getString(R.string.enter_owner_details));
                } else {
                    // checkEnglishOnly reports through the hasNonEnglishInput field instead of a
                    // return value, so the flag has to be read right after the call and reset.
                    checkEnglishOnly(ownerName);
                    if (hasNonEnglishInput) {
                        hasNonEnglishInput = false;
                        showMessageDialog(getResources().getString(R.string.enter_english_inputs));
                    } else {
                        hasNonEnglishInput = false;
                        // The length check counts characters only, not digits; for example "98765"
                        // (5 characters) is rejected, while any 10 or more characters go on to the
                        // server check.
                        if (ownerNumber.trim().length() < 10) {
                            showMessageDialog(getResources().getString(R.string.enter_owner_valid_number));
                        } else {
                            new VerifyOwnerTask(ownerNumber, ownerName, languageCode).execute();
                        }
                    }
                }
                break;
            case R.id.linLayoutPayBtn:
                // The pay button only gets this listener in initViews' second and third branches
                // or after a verified owner in onButtonClick, so this case is reached only from
                // those states.
                String type = UserPrefs.getString(SingleBookPropertyActivity.this, UserPrefs.UserPrefKey.USER_TYPE_CODE, "");
                if ((type != null) && (!type.isEmpty())) {
                    if (type.equals("")) {
                        // Reads the persisted flag set in onButtonClick, not the ownerVerified
                        // field, which has been cleared by then.
                        boolean owner_verified = UserPrefs.getBoolean(SingleBookPropertyActivity.this,
                                UserPrefs.UserPrefKey.BOOK_OWNER_VERIFIED,false);
                        if (owner_verified) {
                            Intent i = new Intent(this, PaymentActivity.class);
                            i.putExtra("propertyOwned", propertyOwned);
                            // The amount is parsed back from the displayed text: its second
                            // space-separated token with commas removed, so a shown value of label
                            // then "4,75,000" gives 475000.0. This only works while the currency
                            // label is a single word and formatAmount adds no spaces.
                            String amount = payableCostView.getText().toString().trim();
                            String[] tokens = amount.split(" ");
                            i.putExtra("payableCost", Double.parseDouble(tokens[1].replace(",","")));
                            // CLEAR_TOP reuses an existing PaymentActivity in the back stack and
                            // closes anything above it, instead of stacking a second one.
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        } else {
                            showMessageDialog(getResources().getString(R.string.enter_owner_details));
                        }
                    } else {
                        Intent i = new Intent(this, PaymentActivity.class);
                        i.putExtra("propertyOwned", propertyOwned);
                        String amount = payableCostView.getText().toString().trim();
                        String[] tokens = amount.split(" ");
                        i.putExtra("payableCost", Double.parseDouble(tokens[1].replace(",", "")));
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                } else {
                    Intent i = new Intent(this, PaymentActivity.class);
                    i.putExtra("propertyOwned", propertyOwned);
                    String amount = payableCostView.getText().toString().trim();
                    String[] tokens = amount.split(" ");
                    i.putExtra("payableCost", Double.parseDouble(tokens[1].replace(",","")));
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                break;
        }
    }

    /**
     * Inner task that checks the owner's number and name on the server and, on the main thread,
     * locks or reopens the owner inputs depending on the answer.
     */
    public class VerifyOwnerTask extends AsyncTask<String, Void, CalculatedHashFromServer> {
        private com.mm.propertymanager.progress.ProgressDialog progressDialog = null;
        private PersonalViewService service = new PersonalViewService();
        String ownerNumber, ownerName, languageCode;

        public VerifyOwnerTask(String ownerNumber, String ownerName, String languageCode) {
            this.ownerNumber = ownerNumber;
            this.ownerName = ownerName;
            this.languageCode = languageCode;
        }

        @Override
        protected CalculatedHashFromServer doInBackground(String... params) {
            return service.getVerificationDetails(ownerNumber, ownerName, languageCode);
        }

        @Override
        protected void onPostExecute(CalculatedHashFromServer result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog.dismiss();
            }

            if (result != null) {
                // Only a result code of 1 counts as verified; any other code is handled the same
                // way as a null response.
                if (result.getResult()== 1) {
                    ownerVerified = true;
                    verifyIcon.setBackgroundDrawable(getResources().getDrawable(R.mipmap.ic_user_verified));
                    // Removing the listener and disabling both fields freezes the verified name
                    // and number, so they cannot be edited after the check.
                    verifyIcon.setOnClickListener(null);
                    ownerNameInput.setEnabled(false);
                    ownerNumberInput.setEnabled(false);
                    // The returned id is stored for use outside this activity; nothing here reads
                    // it back.
                    UserPrefs.setLong(SingleBookPropertyActivity.this,
                            UserPrefs.UserPrefKey.BOOK_OWNER_DETAIL_ID,result.getId());
                    showMessageDialog(getResources().getString(R.string.owner_details_verified));
                } else {
                    ownerVerified = false;
                    verifyIcon.setBackgroundDrawable(getResources().getDrawable(R.mipmap.ic_user_not_verified));
                    // The listener is put back so the user can try again after correcting the
                    // inputs.
                    verifyIcon.setOnClickListener(SingleBookPropertyActivity.this);
                    ownerNameInput.setEnabled(true);
                    ownerNumberInput.setEnabled(true);
                    showMessageDialog(getResources().getString(R.string.went_wrong));
                }
            } else {
                ownerVerified = false;
                verifyIcon.setBackgroundDrawable(getResources().getDrawable(R.mipmap.ic_user_not_verified));
                verifyIcon.setOnClickListener(SingleBookPropertyActivity.this);
                ownerNameInput.setEnabled(true);
                ownerNumberInput.setEnabled(true);
                showMessageDialog(getResources().getString(R.string.went_wrong));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new com.mm.propertymanager.progress.ProgressDialog(SingleBookPropertyActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.progress_dlg_loading));
            progressDialog.setStyle(com.mm.propertymanager.progress.ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Unlike the load task, this cancels itself directly and closes the screen, so
                    // a cancelled verification also leaves the booking view.
                    VerifyOwnerTask.this.cancel(true);
                    finish();
                }
            });
        }
    }

    /**
     * An empty code leaves the current locale as it is; either way the layout is inflated
     * afterwards, so its strings follow whatever locale is active.
     */
    public void applyLanguage(String languageToLoad) {
        if (!languageToLoad.equalsIgnoreCase("")) {
            Locale locale = new Locale(languageToLoad);
            // Sets both the JVM default locale and the base context's resources, so formatting and
            // resource lookups use the same language.
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        }
        setContentView(R.layout.activity_personal_book_view);
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    public void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.title);
        // The toolbar title comes from the stored property type, with the lands title used on the
        // second and third branches.
        String type = UserPrefs.getString(SingleBookPropertyActivity.this, UserPrefs.UserPrefKey.CLICKED_PROPERTY_TYPE,"");
        if ((type != null) && (!type.isEmpty())) {
            if (type.equals("")) {
                titleView.setText(getResources().getString(R.string.APPARTMENTS));
            } else {
                titleView.setText(getResources().getString(R.string.LANDS));
            }
        } else {
            titleView.setText(getResources().getString(R.string.LANDS));
        }
        backButton = (RelativeLayout)view.findViewById(R.id.backBtn);
        addButtonLayout = (RelativeLayout)view.findViewById(R.id.relAdd1);
        // The toolbar's add button belongs to the shared action bar layout and is hidden here.
        addButtonLayout.setVisibility(View.GONE);

        mainLayout = (RelativeLayout)findViewById(R.id.mainRelLayout);
        propertyNameView = (TextView)findViewById(R.id.txtPropertyName);
        personalImageView = (SimpleDraweeView) findViewById(R.id.personalImage);
        ownerNameView = (TextView)findViewById(R.id.txtOwnerName);
        propertyAddressView = (TextView)findViewById(R.id.txtPropertyAddress);
        entityNameView = (TextView)findViewById(R.id.txtEntityNameValue);
        sqFeetView = (TextView)findViewById(R.id.txtSqrFeet);
        commercialView = (TextView)findViewById(R.id.txtCommercialPrivate);
        totalAmountView = (TextView)findViewById(R.id.txtTotalAmount);
        discountView = (TextView)findViewById(R.id.txtDiscountValue);
        installmentView = (TextView)findViewById(R.id.txtTotalInstallmentValue);
        brokerPercentageView = (TextView)findViewById(R.id.txtBrokerPercentageValue);
        payableCostLabelView = (TextView)findViewById(R.id.txtTotalPayableCost);
        payableCostView = (TextView)findViewById(R.id.txtTotalPayableCostValue);
        ownerNameInput = (EditText)findViewById(R.id.txtOwnerNameValue);
        ownerNumberInput = (EditText)findViewById(R.id.txtOwnerNumberValue);
        verifyIcon = (TextView)findViewById(R.id.verifyNumberIcon);
        bookInAmountView = (TextView)findViewById(R.id.txtBookInAmount);
        payButtonLayout = (LinearLayout)findViewById(R.id.linLayoutPayBtn);
        brokerLayout = (LinearLayout)findViewById(R.id.brokerLayout);
        brokerDivider = findViewById(R.id.view8);
        ownerDivider = findViewById(R.id.view7);
        payDivider = findViewById(R.id.view6);
        // The views above come from the activity layout, so this method relies on setContentView
        // having run first.
        nextPersonallyLayout = (LinearLayout)findViewById(R.id.NextPersonallyt);

        // The user type decides whether the owner section is shown and whether the pay button
        // starts grey and without a listener or green and clickable.
        String ownerType = UserPrefs.getString(SingleBookPropertyActivity.this, UserPrefs.UserPrefKey.USER_TYPE_CODE,"");
        if (ownerType != null && (!ownerType.isEmpty())) {
            if (ownerType.equals("")) {
                nextPersonallyLayout.setVisibility(View.VISIBLE);
                payDivider.setVisibility(View.VISIBLE);
                // In this branch the pay button gets no click listener; onButtonClick adds it
                // after owner verification.
                payButtonLayout.setBackgroundColor(getResources().getColor(R.color.lightGray));
            } else {
                nextPersonallyLayout.setVisibility(View.GONE);
                payDivider.setVisibility(View.GONE);
                payButtonLayout.setBackgroundColor(getResources().getColor(R.color.greencal));
                payButtonLayout.setOnClickListener(this);
            }
        } else {
            nextPersonallyLayout.setVisibility(View.GONE);
            payDivider.setVisibility(View.GONE);
            payButtonLayout.setBackgroundColor(getResources().getColor(R.color.greencal));
            payButtonLayout.setOnClickListener(this);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Replaces the owner name's filter array on each text change with the single character-set
        // filter.
        ownerNameInput.setFilters(new InputFilter[] {englishInputFilter});
    }

    /**
     * Stops at the first character outside the allowed set and sets hasNonEnglishInput; null or
     * empty input returns without touching the flag.
     */
    private void checkEnglishOnly(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!(""+"").contains(String.valueOf(s.charAt(i)))) {
                hasNonEnglishInput = true;
                break;
            }
        }
    }

    // Rejects input outside the allowed character set and warns the user once per dialog
    public InputFilter englishInputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            if (source != null && (""+"").contains(source)) {
                return source;
            } else if (okDialog == null) {
                // Setting this flag before showing the dialog routes its keep-editing button to
                // okDialog in onButtonClick.
                englishWarningShown = true;
                showOkDialog(getResources().getString(R.string.enter_english_inputs));
                return "";
            } else if (!okDialog.isShowing()) {
                englishWarningShown = true;
                showOkDialog(getResources().getString(R.string.enter_english_inputs));
                return "";
            } else {
                return "";
            }
        }
    };

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void showNoInternetMessage() {
        Snackbar snackbar = Snackbar
                .make(mainLayout, getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        // snackbar_text is the support design library's id for the message text view inside the
        // Snackbar.
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    public void showMessageDialog(String message) {
        // Each call replaces the messageDialog reference, so onButtonClick always acts on the most
        // recent message dialog.
        messageDialog = new ConfirmDialog(this, this, message, "", getResources().getString(R.string.btn_Ok), false,true);
        messageDialog.show();
        messageDialog.setCanceledOnTouchOutside(false);
    }

    public void showDiscardDialog() {
        // The flag is set before the dialog is shown so the first button press in onButtonClick
        // handles it as the discard prompt.
        discardPending = true;
        messageDialog = new ConfirmDialog(this, this, getResources().getString(R.string.message),
                getResources().getString(R.string.discard), getResources().getString(R.string.keepEditing), true,true);
        messageDialog.show();
        messageDialog.setCanceledOnTouchOutside(false);
        // Back and outside touches are both blocked, so only the dialog's two buttons can close
        // it.
        messageDialog.setCancelable(false);
    }

    public void showOkDialog(String message) {
        okDialog = new ConfirmDialog(this, this, message, "", getResources().getString(R.string.btn_Ok), false,true);
        okDialog.show();
        okDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Asks for confirmation only when the owner section is in use and either owner field holds
     * non-blank text; otherwise the screen closes at once.
     */
    public void handleBackPress() {
        String type = UserPrefs.getString(SingleBookPropertyActivity.this, UserPrefs.UserPrefKey.USER_TYPE_CODE,"");
        if ((type != null) && (!type.isEmpty())) {
            if (type.equals("")) {
                String ownerName = ownerNameInput.getText().toString().trim();
                String ownerNumber = ownerNumberInput.getText().toString().trim();
                if (((ownerName != null) && (!ownerName.isEmpty()) && (ownerName.trim().length() > 0)) ||
                        ((ownerNumber != null) && (!ownerNumber.isEmpty()) && (ownerNumber.trim().length() > 0))) {
                    showDiscardDialog();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onButtonClick(View view) {
        // Shares lastClickTime with onClick, so a button tap right after a view click is dropped.
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            case R.id.txtDiscard:
                // Dismissed before the discardPending check, so this button closes the dialog even
                // when it is not the discard prompt.
                messageDialog.dismiss();
                if (discardPending) {
                    // Cleared first, so a later plain message dialog that reuses this button id is
                    // not handled as a discard.
                    discardPending = false;
                    if (languageCode.equalsIgnoreCase("")) {
                        messageDialog.dismiss();
                        finish();
                    } else {
                        messageDialog.dismiss();
                    }
                }
                break;
            case R.id.txtKeepEditing:
                // Both dialogs report through this listener with the same button id, so the flag
                // decides which one to close.
                if (englishWarningShown) {
                    englishWarningShown = false;
                    okDialog.dismiss();
                } else {
                    messageDialog.dismiss();
                }
                // The verified state turns into the persisted flag here, which the pay branch in
                // onClick reads; clearing the field makes this happen only once per verification.
                if (ownerVerified) {
                    ownerVerified = false;
                    UserPrefs.setBoolean(SingleBookPropertyActivity.this,
                            UserPrefs.UserPrefKey.BOOK_OWNER_VERIFIED,true);
                    String ownerType = UserPrefs.getString(SingleBookPropertyActivity.this, UserPrefs.UserPrefKey.USER_TYPE_CODE, "");
                    if (ownerType != null && (!ownerType.isEmpty())) {
                        if (ownerType.equals("")) {
                            payButtonLayout.setBackgroundColor(getResources().getColor(R.color.greencal));
                            // Adding the listener here is what lets the pay button, left inactive
                            // by initViews in this branch, start payment.
                            payButtonLayout.setOnClickListener(this);
                        }
                    }
                }
                if (discardPending) {
                    // Cleared so later dialogs reusing this id do not finish or dismiss again as
                    // if they were the discard prompt.
                    discardPending = false;
                    if (languageCode.equalsIgnoreCase("")) {
                        messageDialog.dismiss();
                    } else {
                        messageDialog.dismiss();
                        finish();
                    }
                }
                break;
        }
    }

}
