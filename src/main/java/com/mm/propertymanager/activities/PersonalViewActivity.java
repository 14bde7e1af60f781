/*
 * Sets the screen's locale from the stored language preference, builds a custom action bar, and
 * then loads the user's personal views from a web service in a background task. The results appear
 * in a list, or a watermark text appears when nothing comes back. onCreate fixes the order:
 * language and layout first, because applyLanguage also calls setContentView, then the toolbar,
 * view lookup, listeners and data. A progress dialog covers the fetch, and cancelling it stops the
 * task and closes the screen. The back button and system back both either restart HomeActivity in
 * a cleared task after a payment, or simply finish.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdaNor.builders.PersonalView;
import com.obdaNor.builders.PersonalViewList;
import com.mm.propertymanager.R;
import com.mm.propertymanager.adapters.PersonalViewAdapter;
import com.mm.propertymanager.support.NetworkUtils;
import com.mm.propertymanager.support.ConfirmDialog;
import com.mm.propertymanager.prefs.UserPrefs;
import com.mm.propertymanager.progress.ProgressDialog;
import com.evbeVex.webServiceClasses.PersonalViewService;

import java.util.ArrayList;
import java.util.Locale;

public class PersonalViewActivity extends AppCompatActivity implements View.OnClickListener, ConfirmDialog.ButtonClickListener {

    /*Resources*/
    TextView watermarkText,
            titleText;

    RelativeLayout addLayout;

    LinearLayout contentLayout;

    RelativeLayout backButton;

    ListView personalViewListView;

    View actionBarLayout;

    /*Data*/
    ArrayList<PersonalView> personalViews;
    PersonalViewList personalViewData;
    String language;

    /*Util*/
    ConfirmDialog dialog;


    /*Class Declaration*/
    PersonalViewLoadTask loadTask;

    /**
     * Time of the last accepted click, in elapsedRealtime milliseconds, shared by onClick and
     * onButtonClick so a tap on either is ignored within 500 ms of the previous one.
     */
    private long lastClickTime = 0;

    /**
     * Read from the "fromPaymentSuccessful" extra in onCreate and false when that extra is absent;
     * it decides where leaving the screen goes.
     */
    boolean fromPaymentSuccessful = false;

    public void initViews() {

        // Title, back and add views live in the inflated action bar view, not the activity layout,
        // so actionBarLayout must be set before this runs.
        titleText = (TextView) actionBarLayout.findViewById(R.id.title);
        titleText.setText(getResources().getString(R.string.entitiesView));
        backButton = (RelativeLayout) actionBarLayout.findViewById(R.id.backBtn);
        addLayout = (RelativeLayout) actionBarLayout.findViewById(R.id.relAdd1);
        addLayout.setVisibility(View.GONE);
        watermarkText = (TextView) findViewById(R.id.watermark);
        contentLayout = (LinearLayout) findViewById(R.id.linLayout);

        personalViewListView = (ListView) findViewById(R.id.personalViewList);
    }

    // apply language on screen load
    public void applyLanguage(String chosenLanguage) {

        // An empty code keeps the current default locale; setContentView runs in both cases and
        // after the locale update, so the layout's strings come from the chosen language, for
        // example "fr" giving French resources.
        if(!chosenLanguage.equalsIgnoreCase("")) {
            Locale locale = new Locale(chosenLanguage);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }
        setContentView(R.layout.personal_view_screen_layout);
    }


    // Bind listeners with view
    public void bindListeners() {

        backButton.setOnClickListener(this);
    }


    // to show message dialog
    public void showMessageDialog(String message) {

        // Only an OK label is given; taps on the dialog's buttons come back to onButtonClick
        // because this activity is passed as its listener.
        dialog = new ConfirmDialog(this, this, message, "", getResources().getString(R.string.btn_Ok), false, true);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }


    public void initData() {

        personalViews = new ArrayList<>();
        personalViewData = new PersonalViewList();
    }


    public void showNoInternetSnackbar() {

        // Anchored to contentLayout, so initViews must have run before this is called.
        Snackbar snackbar = Snackbar
                .make(contentLayout, getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG);

        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After a payment the flag is cleared and HomeActivity is started as a new, cleared task
        // with the "fromPaymentSuccessfulFLag" extra set, so the screens that led here are not
        // returned to.
        if(fromPaymentSuccessful) {
            fromPaymentSuccessful = false;
            Intent intent = new Intent(PersonalViewActivity.this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("fromPaymentSuccessfulFLag", true);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    /*Callback of Dialog Button click*/
    @Override
    public void onButtonClick(View view) {

        // Example: last accepted click at 10,000 ms and this one at 10,300 ms gives 300, under
        // 500, so it is dropped; at 10,600 it passes and becomes the new lastClickTime.
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 500) {
            return;
        } else {
            lastClickTime = SystemClock.elapsedRealtime();
        }

        switch (view.getId()) {
            // Both dialog buttons only dismiss the dialog; no other action depends on which one
            // was pressed.
            case R.id.txtDiscard:
                // close the dialog
                dialog.dismiss();
                break;

            case R.id.txtKeepEditing:
                // close the dialog
                dialog.dismiss();
                break;
        }
    }


    @Override
    public void onClick(View view) {

        if ((SystemClock.elapsedRealtime() - lastClickTime) < 500) {
            return;
        } else {
            lastClickTime = SystemClock.elapsedRealtime();
        }

        switch (view.getId()) {

            // Same exit rule as onBackPressed: home in a fresh task after a payment, otherwise
            // just finish.
            case R.id.backBtn:
                if(fromPaymentSuccessful) {
                    fromPaymentSuccessful = false;
                    Intent intent = new Intent(PersonalViewActivity.this, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("fromPaymentSuccessfulFLag", true);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                break;


            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A stored code such as "fr" is applied directly; if none is stored, "" is written back
        // and applyLanguage("") still runs, so the layout is always inflated before the toolbar
        // and view lookups below.
        language = UserPrefs.getString(this, UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD, "");
        if (language != null && !language.isEmpty())
            applyLanguage(language);
        else if (UserPrefs.getString(this, UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD, "") == null ||
                UserPrefs.getString(this, UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD, "").isEmpty()) {
            language = "";
            UserPrefs.setString(this, UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD, language);
            applyLanguage(language);
        }


        // Initialize Toolbar
        actionBarLayout = getLayoutInflater().inflate(R.layout.action_bar_layout, null);
        // Once set as the custom view, actionBarLayout's parent is the support Toolbar, which
        // makes the cast below work; zero insets let the custom view span the full bar width.
        getSupportActionBar().setCustomView(actionBarLayout);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setElevation(0);
        Toolbar parent = (Toolbar) actionBarLayout.getParent();
        parent.setContentInsetsAbsolute(0, 0);

        initViews();
        bindListeners();
        initData();

        if(getIntent() != null && getIntent().getExtras() != null)
            fromPaymentSuccessful = getIntent().getExtras().getBoolean("fromPaymentSuccessful");

        // With no network only the snackbar is shown and loadTask stays null, so onDestroy has
        // nothing to cancel.
        if (!NetworkUtils.isNetworkAvailable(this))
            showNoInternetSnackbar();
        else {
            // service call to fetch property list
            loadTask = new PersonalViewLoadTask(UserPrefs.getLong(this, UserPrefs.UserPrefKey.USER_ID, 0L), language);

            loadTask.execute();
        }
    }


    @Override
    protected void onDestroy() {
        // cancel(true) may interrupt the background thread, and a cancelled AsyncTask does not get
        // onPostExecute, so the list is never bound to a destroyed screen.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * onPreExecute shows a spinner on the UI thread, doInBackground calls the service with the
     * userId and language captured at construction, and onPostExecute passes the result to
     * showResults on the UI thread.
     */
    public class PersonalViewLoadTask extends AsyncTask<Long, Void, PersonalViewList> {


        private ProgressDialog progressDialog = null;

        /*Data*/
        long userId;
        String language;

        /*Class declaration*/
        private PersonalViewService service = new PersonalViewService();

        //constructor
        public PersonalViewLoadTask(long userId, String language) {
            this.userId = userId;
            this.language = language;
        }

        /*Fetching property list from the service*/
        protected PersonalViewList fetchPropertyList(Long... currIds) {

            // The varargs from execute() are ignored; the request uses only the fields set in the
            // constructor.
            return service.getMyPropertyList(userId, language);
        }


        protected void showResults(PersonalViewList personalViewList) {
            super.onPostExecute(personalViewList);
            if (progressDialog != null) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                progressDialog.dismiss();
            }

            // A non-null result with a non-empty inner list shows the list; a null result, a null
            // inner list or zero entries show the watermark instead.
            if (personalViewList != null && personalViewList.getPersonalList() != null && personalViewList.getPersonalList().size() > 0) {
                watermarkText.setVisibility(View.GONE);
                personalViewListView.setVisibility(View.VISIBLE);
                PersonalViewAdapter adapter = new PersonalViewAdapter(PersonalViewActivity.this, personalViewList);
                personalViewListView.setAdapter(adapter);

            } else {
                watermarkText.setVisibility(View.VISIBLE);
                personalViewListView.setVisibility(View.GONE);
            }
        }


        @Override
        protected PersonalViewList doInBackground(Long... longs) {
            return fetchPropertyList(longs);
        }

        @Override
        protected void onPostExecute(PersonalViewList personalViewList) {
            showResults(personalViewList);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built on the activity context before the background work starts, so the spinner is
            // visible for the whole fetch.
            progressDialog = new ProgressDialog(PersonalViewActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.progress_dlg_loading));
            progressDialog.setStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            // Cancelling the spinner cancels the activity's current loadTask and closes the screen
            // rather than leaving it empty.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override public void onCancel(DialogInterface dialog) {
                    if (loadTask != null) {
                        loadTask.cancel(true);
                        finish();
                    }
                }
            });
        }
    }
}
