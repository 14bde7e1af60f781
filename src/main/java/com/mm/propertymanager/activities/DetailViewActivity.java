/*
 * Shows one property's detail list. onCreate reads the saved language and applies it (which also
 * sets the layout), builds the custom action bar and takes the Property passed in the
 * "homeCardClick" extra. With no network the adapter is built at once from the property alone and
 * a snackbar is shown. Otherwise a DetailLoadTask fetches the plot lists on a worker thread and
 * hands its result to showDetails. The property, the running task and the last click time are
 * fields shared by these steps, and onDestroy cancels the task so its result is not delivered
 * after the screen is gone.
 */
package com.mm.propertymanager.activities;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdaNor.builders.DetailView;
import com.obdaNor.builders.Property;
import com.mm.propertymanager.R;
import com.mm.propertymanager.adapters.DetailAdapter;
import com.mm.propertymanager.prefs.UserPrefs;
import com.mm.propertymanager.prefs.UserPrefs.UserPrefKey;
import com.mm.propertymanager.progress.ProgressDialog;
import com.mm.propertymanager.support.ConfirmDialog;
import com.mm.propertymanager.support.NetworkUtils;
import com.evbeVex.webServiceClasses.DetailViewService;

import java.util.Locale;

/**
 * Detail of one home card: description, plot counts and image from the card's property, then the
 * available and sold plots loaded from the server.
 */
public class DetailViewActivity extends AppCompatActivity implements View.OnClickListener, ConfirmDialog.ButtonClickListener {

    /**
     * Dialog last opened by showErrorDialog; onButtonClick dismisses it, so it must be set before
     * any dialog button can call back.
     */
    ConfirmDialog dialog;
    /**
     * Shared by onClick and onButtonClick, so a tap on either kind of control within 500 ms of the
     * last handled tap is dropped.
     */
    private long lastClickTime = 0;

    /**
     * Stays null when the intent carries no extras.
     */
    Property property;
    /**
     * Created only when the network was available at start; onDestroy and the progress dialog's
     * cancel listener check it for null.
     */
    DetailLoadTask loadTask;

    LinearLayout rootLayout;

    // ActionBar
    View actionBarView;
    TextView titleView;
    RelativeLayout backButton;
    RelativeLayout addLayout;

    RecyclerView detailRecyclerView;

    /**
     * Sent with the ids in the detail request.
     */
    String languageCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The language is read before anything else because applyLanguage both sets the locale and
        // inflates the layout, and resources inflated after it use the new locale.
        languageCode = UserPrefs.getString(this, UserPrefKey.LANGUAGE_TO_LOAD, "");

        if (languageCode != null && !languageCode.isEmpty()) {
            applyLanguage(languageCode);
        } else {
            // With no saved code, "" is written back and applyLanguage only sets the layout,
            // keeping the device locale.
            if (UserPrefs.getString(this, UserPrefKey.LANGUAGE_TO_LOAD, "") == null
                    || UserPrefs.getString(this, UserPrefKey.LANGUAGE_TO_LOAD, "").isEmpty()) {
                languageCode = "";
                UserPrefs.setString(this, UserPrefKey.LANGUAGE_TO_LOAD, languageCode);
                applyLanguage(languageCode);
            }
        }

        // The action bar view is inflated without a parent and then attached; its parent, cast to
        // Toolbar, gets zero content insets so the custom view spans the full width.
        actionBarView = getLayoutInflater().inflate(R.layout.action_bar_layout, null);
        getSupportActionBar().setCustomView(actionBarView);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        getSupportActionBar().setElevation(0);
        ((Toolbar) actionBarView.getParent()).setContentInsetsAbsolute(0, 0);

        // Both checks guard getSerializableExtra when the activity is started without extras.
        if ((getIntent() != null) && (getIntent().getExtras() != null)) {
            property = (Property) getIntent().getSerializableExtra("homeCardClick");
        }

        // initView needs the layout set by applyLanguage and the action bar view inflated above;
        // bindListeners needs backButton, which initView finds.
        initView(actionBarView);
        bindListeners();

        if (!NetworkUtils.isNetworkAvailable(this)) {
            // The card's own data still shows; only the plot lists need the server.
            showDetails(null);
            showNoInternetMessage();
        } else {
            // The user id falls back to 0 when none is stored; the task takes its inputs in the
            // constructor, so execute is called with no arguments.
            loadTask = new DetailLoadTask(property.getPropertyId(),
                    UserPrefs.getLong(this, UserPrefKey.USER_ID, 0), languageCode);
            loadTask.execute();
        }
    }

    public void bindListeners() {
        backButton.setOnClickListener(this);
    }

    public void applyLanguage(String languageToLoad) {
        // An empty code skips the locale change; setContentView runs in both cases.
        if (!languageToLoad.equalsIgnoreCase("")) {
            Locale locale = new Locale(languageToLoad);
            Locale.setDefault(locale);
            // The default locale is changed for the process, and the base context's resources are
            // updated, so strings resolved afterwards come from that language.
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources()
                    .getDisplayMetrics());
        }
        setContentView(R.layout.activity_detail_view);
    }

    public void initView(View actionBarView) {
        titleView = (TextView) actionBarView.findViewById(R.id.title);
        // Without a property or a name the title is left empty.
        if (property != null && property.getName() != null && property.getName().length() > 0) {
            titleView.setText(property.getName());
        } else {
            titleView.setText("");
        }

        // The shared action bar layout holds an add control that this screen hides.
        addLayout = (RelativeLayout) actionBarView.findViewById(R.id.relAdd1);
        addLayout.setVisibility(View.GONE);

        backButton = (RelativeLayout) actionBarView.findViewById(R.id.backBtn);

        rootLayout = (LinearLayout) findViewById(R.id.linLayoutDetail);
        detailRecyclerView = (RecyclerView) findViewById(R.id.detailRecyclerView);
        // A vertical LinearLayoutManager stacks the adapter's sections top to bottom.
        detailRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * A null detailView shows the property's own sections with empty plot lists.
     */
    public void showDetails(DetailView detailView) {
        // A new adapter is built on each call, so the offline call and a later load result each
        // replace the whole list.
        DetailAdapter adapter = new DetailAdapter(DetailViewActivity.this, property, detailView);
        detailRecyclerView.setAdapter(adapter);
    }

    public void showNoInternetMessage() {
        Snackbar snackbar = Snackbar
                .make(rootLayout, getResources().getString(R.string.no_internet_connection),
                        Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        // The snackbar's text view is found by the support library's snackbar_text id so its
        // colour can be set to white.
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    public void showErrorDialog(String msg) {
        // This activity is the button listener, so the OK press arrives in onButtonClick;
        // setCanceledOnTouchOutside(false) stops a tap outside from closing the dialog.
        dialog = new ConfirmDialog(this, this, msg, "", getResources().getString(
                R.string.btn_Ok), false, true);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onButtonClick(View view) {
        // Debounce: with a handled tap at 1000 ms, a tap at 1200 ms is ignored and one at 1600 ms
        // is handled; lastClickTime moves only on handled taps.
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        // Both dialog buttons only close the dialog.
        switch (view.getId()) {
            case R.id.txtDiscard:
                dialog.dismiss();
                break;

            case R.id.txtKeepEditing:
                dialog.dismiss();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // cancel(true) interrupts the worker and keeps onPostExecute from running, so the progress
        // dialog it would close is dismissed here.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The ids and language are fixed by the constructor; the arguments of execute are not used.
     */
    public class DetailLoadTask extends AsyncTask<Long, Void, DetailView> {
        private DetailViewService service = new DetailViewService();
        private ProgressDialog progressDialog = null;

        // Params
        long propertyId;
        long userId;
        String languageCode;

        public DetailLoadTask(long propertyId, long userId, String languageCode) {
            this.propertyId = propertyId;
            this.userId = userId;
            this.languageCode = languageCode;
        }

        @Override
        protected DetailView doInBackground(Long... params) {
            // Runs on a worker thread; a null return is treated as a failed load by onPostExecute.
            return service.getAvailSoldList(propertyId, userId, languageCode);
        }

        @Override
        protected void onPostExecute(DetailView result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // showDetails runs even for null so the property's own sections still appear; a null
            // result then shows the snackbar if the network is gone, else a generic error dialog.
            showDetails(result);
            if (result == null) {
                if (!NetworkUtils.isNetworkAvailable(DetailViewActivity.this)) {
                    showNoInternetMessage();
                } else {
                    showErrorDialog(getResources().getString(R.string.went_wrong));
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown on the UI thread before the background work starts.
            progressDialog = new ProgressDialog(DetailViewActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.progress_dlg_loading));
            progressDialog.setStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();

            // Cancelling the progress dialog abandons the load and closes the screen.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (loadTask != null) {
                        loadTask.cancel(true);
                        finish();
                    }
                }
            });
        }
    }
}
