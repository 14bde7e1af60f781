/*
 * Shows one property's details on an Android screen, loaded once from a web service and laid out
 * under a custom action bar. onCreate applies the saved language, which also inflates the content
 * layout; it then reads the user and entity ids from preferences and binds views. If the network
 * is up, it starts a PersonalViewLoader task whose result fills the text fields and is kept in
 * personalView. The pay and transaction buttons later reuse that loaded object or the stored
 * entity id. Both click handlers share a single 500 ms debounce timestamp.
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
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdaNor.builders.PersonalView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mm.propertymanager.R;
import com.mm.propertymanager.prefs.UserPrefs;
import com.mm.propertymanager.progress.ProgressDialog;
import com.mm.propertymanager.support.ConfirmDialog;
import com.mm.propertymanager.support.FormatUtils;
import com.mm.propertymanager.support.NetworkUtils;
import com.squareup.picasso.Picasso;
import com.evbeVex.webServiceClasses.PersonalViewService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the click listener for its own views and for the buttons of the ConfirmDialog it shows.
 */
public class SingleViewPropertyActivity extends AppCompatActivity implements View.OnClickListener, ConfirmDialog.ButtonClickListener {
    View actionBarView;
    SimpleDraweeView personalImage;
    RelativeLayout backBtnLayout, addLayout, mainLayout;

    TextView titleView, totalAmountView, lastInstallmentView, remainingPaymentView,
            ownerNameView, phoneNumberView, purchaseDateView, propertyNameView, entityNameView, sqrFeetView, payButton, transactionButton;
    /**
     * Set only when the network is available, so onDestroy must check it for null.
     */
    PersonalViewLoader loaderTask;
    /**
     * A userId of 0 is sent to the service whenever either stored id is 0.
     */
    long userId, entityId;
    ConfirmDialog dialog;
    String languageCode;
    /**
     * Shared by onClick and onButtonClick, so a tap handled by one blocks taps in the other for
     * 500 ms.
     */
    private long lastClickTime = 0;
    /**
     * Stays null until a load returns a non-null result; the pay button forwards it and the
     * transaction button falls back to entityId while it is null.
     */
    PersonalView personalView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The language must be applied before initViews, because applyLanguage is where
        // setContentView inflates the layout those views are found in.
        languageCode = UserPrefs.getString(this, UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD, "");
        if (languageCode != null && !languageCode.isEmpty()) {
            applyLanguage(languageCode);
        } else {
            // Reached when the stored code is null or empty; it stores "en" as the default so
            // later launches take the first branch.
            if (UserPrefs.getString(this, UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD, "") == null || UserPrefs.getString(this, UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD, "").isEmpty()) {
                languageCode = "en";
                UserPrefs.setString(this, UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD, languageCode);
                applyLanguage(languageCode);
            }
        }

        // The custom action bar view holds the title, back button and add layout, which initViews
        // looks up in it rather than in the activity layout.
        actionBarView = getLayoutInflater().inflate(
                R.layout.action_bar_layout, null);
        getSupportActionBar().setCustomView(actionBarView);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM |
                ActionBar.DISPLAY_SHOW_HOME);
        getSupportActionBar().setElevation(0);
        Toolbar parent = (Toolbar) actionBarView.getParent();
        // Removing the Toolbar's content insets lets the custom view span the full width of the
        // bar.
        parent.setContentInsetsAbsolute(0, 0);

        // Both stored ids must be non-zero to be used together; for example, a stored user id 7
        // with entity id 0 gives userId 0 and entityId 0.
        if (UserPrefs.getLong(this, UserPrefs.UserPrefKey.PLOT_USER_ID, 0) != 0 && UserPrefs.getLong(this, UserPrefs.UserPrefKey.PLOT_ENTITY_ID, 0) != 0) {
            userId = UserPrefs.getLong(this, UserPrefs.UserPrefKey.PLOT_USER_ID, 0);
            entityId = UserPrefs.getLong(this, UserPrefs.UserPrefKey.PLOT_ENTITY_ID, 0);
        } else {
            userId = 0;
            entityId = UserPrefs.getLong(this, UserPrefs.UserPrefKey.PLOT_ENTITY_ID, 0);
        }

        initViews(actionBarView);
        setClickListeners();

        // Without a network no task is created, so the screen keeps its layout defaults and no
        // progress dialog appears.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetSnackbar();
        } else {

            loaderTask = new PersonalViewLoader(userId, entityId,languageCode);
            loaderTask.execute();
        }
    }

    @Override
    protected void onDestroy() {
        if (loaderTask != null) {
            loaderTask.cancel(true);
            // progressDialog is created in onPreExecute, which runs when execute is called in
            // onCreate, so it exists whenever loaderTask is non-null.
            loaderTask.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Anchored to mainLayout, so initViews must have run before this is called.
     */
    public void showNoInternetSnackbar() {
        Snackbar snackbar = Snackbar
                .make(mainLayout, getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG);

        // Changing message text color
        View sbView = snackbar.getView();
        // Looks up the Snackbar's own text view by the support library id to recolour its message
        // white.
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);

        snackbar.show();
    }

    /**
     * Non-static inner class, so it can update the activity's views and fields and call its
     * methods, such as isDestroyed and finish, directly.
     */
    public class PersonalViewLoader extends AsyncTask<Long, Void, PersonalView> {
        /**
         * Copies of the activity's ids, taken when the task is built; the varargs passed to
         * execute are not used.
         */
        long userId, entityId;
        private ProgressDialog progressDialog = null;
        private PersonalViewService personalViewService = new PersonalViewService();
        String languageCode;



        public PersonalViewLoader(long userId, long entityId,String languageCode) {
            super();

            this.userId = userId;
            this.entityId = entityId;
            this.languageCode=languageCode;
        }

        @Override
        protected PersonalView doInBackground(Long... params) {
            return fetchPersonalView(params);
        }

        @Override
        protected void onPostExecute(PersonalView result) {
            handleResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background call, giving a spinner that blocks the
            // screen while loading.
            progressDialog = new ProgressDialog(SingleViewPropertyActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.progress_dlg_loading));
            progressDialog.setStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();

            // Cancelling the dialog cancels the task and closes the whole activity; a cancelled
            // AsyncTask does not call onPostExecute, so handleResult is skipped.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (loaderTask != null) {
                        loaderTask.cancel(true);
                        finish();
                    }
                }
            });
        }

        /**
         * Runs on the background thread and returns null or a PersonalView from the service for
         * the stored user, entity and language.
         */
        protected PersonalView fetchPersonalView(Long... params) {
            return personalViewService.getPersonalViewData(this.userId,this.entityId,languageCode);
        }

        /**
         * Runs on the main thread through onPostExecute, first removing the spinner so the result
         * or the error dialog is visible.
         */
        protected void handleResult(PersonalView result) {
            super.onPostExecute(result);
            if (this.progressDialog != null) {
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
                this.progressDialog.dismiss();
            }
            // Only a non-null result is stored in personalView; otherwise the previous value, null
            // on a first load, is kept.
            if (result != null) {
                personalView = result;
                showPersonalView(result);
            } else {
                // Showing a dialog on a destroyed activity would fail, so the error message is
                // skipped once the activity is gone.
                if (!isDestroyed()) {
                    showMessageDialog(getResources().getString(R.string.went_wrong));
                }
            }

        }

    }

    /**
     * Every field is cleared to "" when its value is null or empty, so a reload never leaves stale
     * text behind.
     */
    public void showPersonalView(PersonalView personalViewObj) {
        if (personalViewObj.getPropertyName() != null && personalViewObj.getPropertyName().length() > 0) {
            propertyNameView.setText(personalViewObj.getPropertyName());
        } else {
            propertyNameView.setText("");
        }

        // A blank or whitespace-only URL clears the image instead of asking Picasso to load it.
        if (personalViewObj.getImgUrl() != null && personalViewObj.getImgUrl().trim().length() > 0) {
            Picasso.with(this).load(personalViewObj.getImgUrl())
                    .fit().into(personalImage);
        } else {
            personalImage.setImageURI("");
        }

        if (personalViewObj!=null && personalViewObj.getEntityName() != null && !personalViewObj.getEntityName().isEmpty() && personalViewObj.getEntityName() != null && personalViewObj.getEntityName().length() > 0) {
            entityNameView.setText(personalViewObj.getEntityName().trim());
        } else {
            entityNameView.setText("");
        }
        if (personalViewObj!=null && personalViewObj.getSqrFeet() != null && !personalViewObj.getSqrFeet().isEmpty() && personalViewObj.getSqrFeet() != null && personalViewObj.getSqrFeet().length() > 0) {
            // The size is trimmed and followed by the localized unit string, for example "1200"
            // becomes "1200 " plus that string.
            sqrFeetView.setText(personalViewObj.getSqrFeet().trim() + " " + getResources().getString(R.string.sqr_feet));
        } else {
            sqrFeetView.setText("");
        }
        if (personalViewObj.getOwnerName() != null && personalViewObj.getOwnerName().length() > 0) {
            ownerNameView.setText(personalViewObj.getOwnerName());
        } else {
            ownerNameView.setText("");
        }
        if (personalViewObj.getOwnerPhNumber() != null && personalViewObj.getOwnerPhNumber().length() > 0) {
            phoneNumberView.setText(personalViewObj.getOwnerPhNumber());
        } else {
            phoneNumberView.setText("");
        }
        // A date string that does not match yyyy-MM-dd leaves date null after printing the stack
        // trace, and that null is passed to formatDate as it is.
        if (personalViewObj.getDate() != null && personalViewObj.getDate().length() > 0) {
            Date date = null;
            try {
                date = new SimpleDateFormat("yyyy-MM-dd").parse(personalViewObj.getDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String pattern = "dd-MMM-yyyy";
            purchaseDateView.setText(FormatUtils.formatDate(date, pattern));
        } else {
            purchaseDateView.setText("");
        }

        // A zero amount is written as the literal "0" rather than formatted; the pay button
        // compares against exactly this text to decide that nothing remains to pay.
        if (personalViewObj.getTotalAmount() != 0) {
            totalAmountView.setText(FormatUtils.formatAmount(personalViewObj.getTotalAmount()));
        } else {
            totalAmountView.setText("0");
        }

        if (personalViewObj.getLastInstallment() != 0) {
            lastInstallmentView.setText(FormatUtils.formatAmount(personalViewObj.getLastInstallment()));
        } else {
            lastInstallmentView.setText("0");
        }

        if (personalViewObj.getPayAmount() != 0) {
            remainingPaymentView.setText(FormatUtils.formatAmount(personalViewObj.getPayAmount()));
        } else {
            remainingPaymentView.setText("0");
        }

    }

    /**
     * Changes the default Locale and the base context's resource configuration, so strings read
     * after this call come from that language.
     */
    public void applyLanguage(String languageCode) {
        Locale locale;
        if (!languageCode.equalsIgnoreCase("")) {
            locale = new Locale(languageCode);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            // Inflating here, after the configuration update, makes the layout pick up the new
            // language; an empty code skips both steps and leaves no content view.
            setContentView(R.layout.activity_personal_view);
        }
    }

    /**
     * Must run after initViews, since it uses the view references that method assigns.
     */
    public void setClickListeners() {
        backBtnLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        transactionButton.setOnClickListener(this);

    }

    /**
     * Used for both the load error and the nothing-to-pay notice; onButtonClick dismisses it when
     * either of its known buttons is pressed.
     */
    public void showMessageDialog(String message) {
        dialog = new ConfirmDialog(this, this, message, "",
                getResources().getString(R.string.btn_Ok), false, true);
        dialog.show();
        // Touches outside the dialog are ignored, so the user must press its button.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * v is the action bar view; views outside it come from the activity layout that applyLanguage
     * set.
     */
    public void initViews(View v) {
        titleView = (TextView) v.findViewById(R.id.title);
        titleView.setText(getResources().getString(R.string.entitiesView));
        backBtnLayout = (RelativeLayout) v.findViewById(R.id.backBtn);
        addLayout = (RelativeLayout) v.findViewById(R.id.relAdd1);
        addLayout.setVisibility(View.GONE);

        // mainLayout is the Snackbar anchor used by showNoInternetSnackbar.
        mainLayout = (RelativeLayout) findViewById(R.id.mainRelLayout);
        personalImage = (SimpleDraweeView) findViewById(R.id.personalImage);
        entityNameView = (TextView) findViewById(R.id.txtEntityNameValue);
        sqrFeetView = (TextView) findViewById(R.id.txtSqrFeet);
        ownerNameView = (TextView) findViewById(R.id.txtOwnerName);
        phoneNumberView = (TextView) findViewById(R.id.txtPhoneNumber);
        purchaseDateView = (TextView) findViewById(R.id.txtPurchaseDate);
        propertyNameView = (TextView) findViewById(R.id.txtPropertyName);
        totalAmountView = (TextView) findViewById(R.id.txtTotalAmount);
        lastInstallmentView = (TextView) findViewById(R.id.txtLastInstallment);
        remainingPaymentView = (TextView) findViewById(R.id.txtRemainingPayment);
        payButton = (TextView) findViewById(R.id.btn_pay);
        transactionButton = (TextView) findViewById(R.id.transaction_btn);
    }

    @Override
    public void onButtonClick(View v) {
        // ignore repeated taps within 500 ms
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        // Both dialog button ids just dismiss the dialog held in the dialog field.
        switch (v.getId()) {

            case R.id.txtDiscard:
                dialog.dismiss();
                break;
            case R.id.txtKeepEditing:
                dialog.dismiss();
                break;
            default:
                break;

        }
    }

    /**
     * A tap at 1000 ms sets lastClickTime; a tap at 1300 ms (300 < 500) is ignored without
     * updating it, so a tap at 1550 ms (550) goes through.
     */
    @Override
    public void onClick(View v) {
        // ignore repeated taps within 500 ms
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.btn_pay:
                // Any text other than "0" after trimming counts as an amount still owed and opens
                // the payment screen with the loaded object.
                if (remainingPaymentView != null && remainingPaymentView.getText() != null && !remainingPaymentView.getText().toString().trim().equalsIgnoreCase("0")) {
                    final Intent intent = new Intent(SingleViewPropertyActivity.this, PaymentActivity.class);
                    intent.putExtra("payObj", personalView);
                    // FLAG_ACTIVITY_CLEAR_TOP reuses a PaymentActivity already in the back stack,
                    // closing the activities above it instead of stacking a new copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    showMessageDialog(getResources().getString(R.string.you_have_paid_amount));
                }

                break;
            case R.id.transaction_btn:
                final Intent intent = new Intent(SingleViewPropertyActivity.this, TransactionListActivity.class);
                // The entity id is taken from the loaded data, or from the stored preference while
                // nothing is loaded.
                intent.putExtra("entityId", personalView != null ? personalView.getEntityId() : entityId);
                // FLAG_ACTIVITY_CLEAR_TOP works the same way here for TransactionListActivity.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            default:
                break;
        }
    }


}
