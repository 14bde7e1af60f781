/*
 * Shows the user's notifications in a list, or a watermark text when there are none. onCreate
 * applies the stored language (which is also what inflates the layout), installs a custom action
 * bar, binds views and then loads. Users with a non-zero stored USER_ID get their list from
 * NotificationService in a NotificationLoadTask, under a spinner dialog; others get
 * NotificationStore's local list. onNewIntent reloads the list, and onDestroy cancels a running
 * task and dismisses its dialog.
 */
package com.mm.propertymanager.activities;

import android.app.NotificationManager;
import android.content.Context;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdaNor.builders.NotificationListModel;
import com.obdaNor.builders.NotificationModel;
import com.mm.propertymanager.R;
import com.mm.propertymanager.adapters.NotificationAdapter;
import com.mm.propertymanager.notifications.NotificationStore;
import com.mm.propertymanager.prefs.UserPrefs;
import com.mm.propertymanager.progress.ProgressDialog;
import com.mm.propertymanager.support.NetworkUtils;
import com.evbeVex.webServiceClasses.NotificationService;

import java.util.ArrayList;
import java.util.Locale;

public class NotificationActivity extends AppCompatActivity implements View.OnClickListener{

    RelativeLayout backButton, addLayout;
    TextView titleView, watermarkView;
    ListView notificationListView;
    View actionBarView;
    RelativeLayout mainLayout;
    ArrayList<NotificationModel> notifications;
    NotificationAdapter notificationAdapter;
    NotificationLoadTask loadTask;
    NotificationManager notificationManager;
    /**
     * Read from UserPrefs in onCreate and passed to NotificationLoadTask for the server request.
     */
    String language;

    public void setListeners()
    {
        backButton.setOnClickListener(this);
    }

    /**
     * Time of the last accepted click in elapsed-realtime ms; 0 means the first click is always
     * accepted.
     */
    private long lastClickTime = 0;

    /**
     * The locale must be updated before setContentView so the layout inflates with the chosen
     * language's resources. An empty language leaves the locale untouched but still sets the
     * content view, which initViews depends on.
     */
    public void applyLanguage(String language)
    {
        if( !language.equalsIgnoreCase("") )
        {
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        }
        setContentView(R.layout.activity_notification);
    }

    public void initList()
    {
        notifications = new ArrayList<>();
    }

    public void showNoInternet()
    {
        Snackbar snackbar = Snackbar
                .make(mainLayout, getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    public void loadNotifications()
    {
        // A USER_ID of 0, the default when none is stored, selects the local NotificationStore
        // instead of the server.
        if( UserPrefs.getLong(this, UserPrefs.UserPrefKey.USER_ID, 0L) != 0L )
        {
            if( !NetworkUtils.isNetworkAvailable(this) )
            {
                showNoInternet();
            }
            else
            {
                // The task reads the user id and language from its constructor, so execute() is
                // called without arguments.
                loadTask = new NotificationLoadTask(
                        UserPrefs.getLong(this, UserPrefs.UserPrefKey.USER_ID, 0L), language);
                loadTask.execute();
            }
        }
        else
        {
            ArrayList<NotificationModel> notificationArrayList = NotificationStore
                    .getInstance().getNotifications(this);

            // A null or empty local list shows the watermark and hides the list view.
            if (notificationArrayList != null && !notificationArrayList.isEmpty()
                    && notificationArrayList.size() > 0) {
                watermarkView.setVisibility(View.GONE);
                notificationListView.setVisibility(View.VISIBLE);
                notificationAdapter = new NotificationAdapter(NotificationActivity.this, notificationArrayList);
                notificationListView.setAdapter(notificationAdapter);
            } else {
                watermarkView.setVisibility(View.VISIBLE);
                notificationListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Title, back button and add layout come from the inflated action bar view, while the list,
     * watermark and main layout come from the content view, so setContentView must already have
     * run.
     */
    public void initViews(View view)
    {
        /** Initialise views for action bar */
        titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(getResources().getString(R.string.notifications));
        backButton = (RelativeLayout) view.findViewById(R.id.backBtn);
        addLayout = (RelativeLayout) view.findViewById(R.id.relAdd1);
        addLayout.setVisibility(View.GONE);

        /** Initialise views for main layout */
        mainLayout = (RelativeLayout) findViewById(R.id.relLayoutMain);
        notificationListView = (ListView) findViewById(R.id.notificationListView);
        watermarkView = (TextView) findViewById(R.id.watermark);
    }

    @Override
    public void onClick(View view)
    {
        // Clicks under 500 ms after the last accepted one are dropped without updating
        // lastClickTime: with clicks at 1000, 1300 and 1600 ms, the 1300 click is ignored and the
        // 1600 click passes, since 600 ≥ 500.
        if (SystemClock.elapsedRealtime() - lastClickTime < 500){
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        switch( view.getId() )
        {
            case R.id.backBtn:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        language = UserPrefs.getString(this, UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD, "");
        if( language != null && !language.isEmpty() ) {
            applyLanguage(language);
        }
        else
        {
            // When the pref reads null or empty again, it is written as "" and applyLanguage still
            // runs, so setContentView happens in this branch too.
            if( UserPrefs.getString(this, UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD, "") == null ||
                    UserPrefs.getString(this, UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD, "").isEmpty() ) {
                language = "";
                UserPrefs.setString(this, UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD, language);
                applyLanguage(language);
            }
        }
        actionBarView = getLayoutInflater().inflate(R.layout.action_bar_layout, null);
        getSupportActionBar().setCustomView(actionBarView);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM
                | ActionBar.DISPLAY_SHOW_HOME);
        getSupportActionBar().setElevation(0);

        // The cast relies on setCustomView having already placed the custom view inside the
        // support Toolbar; zero insets let the custom bar use the full width.
        Toolbar parent = (Toolbar) actionBarView.getParent();
        parent.setContentInsetsAbsolute(0, 0);

        initViews(actionBarView);
        setListeners();
        initList();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Runs last because it needs the bound views and the language field.
        loadNotifications();
    }

    @Override
    protected void onDestroy() {
        // Stops a pending fetch so that its result is not delivered to this destroyed activity,
        // and dismisses the spinner that onPreExecute showed.
        if( loadTask != null ) {
            loadTask.cancel(true);
            loadTask.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent i)
    {
        super.onNewIntent(i);
        // Reloads so that the list reflects the notifications at the moment the activity is
        // brought back with a new intent.
        loadNotifications();
    }

    /**
     * The fetch runs on a background thread in doInBackground; the dialog and all view changes
     * happen in onPreExecute and onPostExecute on the UI thread.
     */
    public class NotificationLoadTask extends AsyncTask<Long, Void, NotificationListModel>
    {
        private ProgressDialog progressDialog = null;
        private NotificationService service = new NotificationService();
        long userId;
        String language;

        public NotificationLoadTask(long userId, String language)
        {
            this.userId = userId;
            this.language = language;
        }

        /**
         * The varargs are ignored; the request uses only the userId and language fields.
         */
        protected NotificationListModel fetchNotificationList(Long... params)
        {
            return service.getNotificationList(
                    userId,
                    language
            );
        }

        /**
         * Called from onPostExecute, so it runs on the UI thread and may change views directly.
         */
        protected void showNotifications(NotificationListModel list)
        {
            super.onPostExecute(list);

            if( progressDialog != null )
            {
                if( progressDialog.isShowing() )
                {
                    progressDialog.dismiss();
                }
                progressDialog.dismiss();
            }

            // A null result, for example when the request yields nothing, is treated like an empty
            // list and shows the watermark.
            if( list != null )
            {
                if( list.getArrListNotification() != null && !list.getArrListNotification().isEmpty()
                        && list.getArrListNotification().size() > 0 )
                {
                    watermarkView.setVisibility(View.GONE);
                    notificationListView.setVisibility(View.VISIBLE);
                    notificationAdapter = new NotificationAdapter(NotificationActivity.this, list.getArrListNotification());
                    notificationListView.setAdapter(notificationAdapter);
                }
                else
                {
                    watermarkView.setVisibility(View.VISIBLE);
                    notificationListView.setVisibility(View.GONE);
                }
            }
            else
            {
                watermarkView.setVisibility(View.VISIBLE);
                notificationListView.setVisibility(View.GONE);
            }
        }

        @Override
        protected NotificationListModel doInBackground(Long... params)
        {
            return fetchNotificationList(params);
        }

        @Override
        protected void onPostExecute(NotificationListModel result)
        {
            showNotifications(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NotificationActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.progress_dlg_loading));
            progressDialog.setStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            // Cancelling the dialog cancels the task and closes the whole screen, leaving no list
            // without a loading state behind.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if( loadTask != null ) {
                        loadTask.cancel(true);
                        NotificationActivity.this.finish();
                    }
                }
            });
        }
    }
}
