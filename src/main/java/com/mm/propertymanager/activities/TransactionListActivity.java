/*
 * Shows the signed-in user's transactions for one entity, or for entity 0 when none is passed, and
 * lets receipts be downloaded. onCreate applies the stored language, which also inflates the
 * layout, then sets up the custom action bar and finds the views. It reads the entityId extra and,
 * if the network is up, runs TransactionListTask, which shows a spinner, fetches the list off the
 * main thread, then either fills the ListView or shows the watermark. loadReceipt runs
 * ReceiptTask, which fetches a receipt URL and hands it to DownloadManager on a separate thread.
 * Both click handlers share one 500 ms debounce.
 */
package com.mm.propertymanager.activities;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdaNor.builders.TransactionViewList;
import com.mm.propertymanager.R;
import com.mm.propertymanager.adapters.TransactionListAdapter;
import com.mm.propertymanager.progress.ProgressDialog;
import com.mm.propertymanager.prefs.UserPrefs;
import com.mm.propertymanager.prefs.UserPrefs.UserPrefKey;
import com.mm.propertymanager.support.ConfirmDialog;
import com.mm.propertymanager.support.NetworkUtils;
import com.evbeVex.webServiceClasses.TransactionService;

import java.util.Locale;

public class TransactionListActivity extends AppCompatActivity implements View.OnClickListener, ConfirmDialog.ButtonClickListener {

    /**
     * Set by showErrorDialog and dismissed in onButtonClick, so it refers to the most recently
     * shown error dialog.
     */
    ConfirmDialog dialog;
    /**
     * Shared by onClick and onButtonClick: a click is ignored if it comes within 500 ms of the
     * last accepted one, e.g. accepted at 10000 ms, ignored at 10300, accepted at 10600.
     */
    private long lastClickTime = 0;

    /**
     * Stays 0 when no extra is given, and 0 is then sent to the service as the entity id.
     */
    long entityId = 0;
    /**
     * Kept so onDestroy and the spinner's cancel listener can cancel the list request.
     */
    TransactionListTask listTask;

    LinearLayout rootLayout;

    // ActionBar
    View actionBarView;
    TextView titleView;
    ImageView backImage;
    RelativeLayout backButton;
    RelativeLayout addLayout;

    TextView watermarkView;

    ListView transactionListView;

    String languageCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both tasks pass this code to the service, so an empty value reaches them unchanged.
        languageCode = UserPrefs.getString(this, UserPrefKey.LANGUAGE_TO_LOAD, "");

        // applyLanguage also calls setContentView, so each branch must reach it before initView
        // looks up content views.
        if (languageCode != null && !languageCode.isEmpty()) {
            applyLanguage(languageCode);
        } else {
            // Here the re-read preference is null or empty, so it is saved as "" and applyLanguage
            // skips the locale change but still inflates the layout.
            if (UserPrefs.getString(this, UserPrefKey.LANGUAGE_TO_LOAD, "") == null
                    || UserPrefs.getString(this, UserPrefKey.LANGUAGE_TO_LOAD, "").isEmpty()) {
                languageCode = "";
                UserPrefs.setString(this, UserPrefKey.LANGUAGE_TO_LOAD, languageCode);
                applyLanguage(languageCode);
            }
        }

        // Inflated with no parent; the action bar attaches it on the next line.
        actionBarView = getLayoutInflater().inflate(R.layout.action_bar_layout, null);
        getSupportActionBar().setCustomView(actionBarView);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        // The following cast assumes the support action bar hosts the custom view inside a
        // Toolbar; zeroing its content insets lets the custom view start at the screen edge.
        getSupportActionBar().setElevation(0);
        ((Toolbar) actionBarView.getParent()).setContentInsetsAbsolute(0, 0);

        // Must follow setContentView, because the watermark, root and list views come from the
        // activity layout.
        initView(actionBarView);
        // Needs backButton, which initView assigns, so the order of these two calls matters.
        bindListeners();

        // Bundle.getLong returns 0 when the key is missing, which leads to the entity-0 request
        // below.
        if ((getIntent() != null) && (getIntent().getExtras() != null)) {
            entityId = getIntent().getExtras().getLong("entityId");
        }

        // Offline, only the snackbar is shown and listTask stays null, so onDestroy has nothing to
        // cancel.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
        } else if (entityId != 0) {
            listTask = new TransactionListTask(UserPrefs.getLong(this, UserPrefKey.USER_ID, 0), entityId, languageCode);
            listTask.execute();
        } else {
            // entityId is 0 in this branch, so this request matches the one above with entity 0;
            // the user id falls back to 0 when not stored.
            listTask = new TransactionListTask(UserPrefs.getLong(this, UserPrefKey.USER_ID, 0), 0, languageCode);
            listTask.execute();
        }
    }

    @Override
    protected void onDestroy() {
        // execute() runs onPreExecute on the main thread inside onCreate, so the task's
        // progressDialog exists by the time onDestroy can run.
        if (listTask != null) {
            listTask.cancel(true);
            listTask.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    public void bindListeners() {
        backButton.setOnClickListener(this);
    }

    /**
     * Each call starts a new ReceiptTask that nothing keeps a reference to, so onDestroy does not
     * cancel it.
     */
    public void loadReceipt(long userId, long receiptId) {
        new ReceiptTask(userId, receiptId, languageCode).execute();
    }

    public void applyLanguage(String languageToLoad) {
        // An empty code leaves the current locale; otherwise the process default and the base
        // resources switch before setContentView, so the inflated layout uses the new strings.
        if (!languageToLoad.equalsIgnoreCase("")) {
            Locale locale = new Locale(languageToLoad);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources()
                    .getDisplayMetrics());
        }
        setContentView(R.layout.transaction_list_layout);
    }

    /**
     * Anchored on rootLayout, so it needs initView to have run first.
     */
    public void showNoInternetMessage() {
        Snackbar snackbar = Snackbar
                .make(rootLayout, getResources().getString(R.string.no_internet_connection),
                        Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    public void showErrorDialog(String msg) {
        dialog = new ConfirmDialog(this, this, msg, "", getResources().getString(
                R.string.btn_Ok), false, true);
        // Stored in the dialog field so the confirm buttons can dismiss it.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Called from ReceiptTask.onPostExecute on the main thread; the request is built and enqueued
     * on a new thread.
     */
    public void startReceiptDownload(final String receiptUrl) {
        Runnable worker = new Runnable() {
            public void run() {
                enqueueReceiptDownload(receiptUrl);
            }
        };

        Thread thread = new Thread(worker);
        thread.start();
    }

    /**
     * Exceptions thrown here happen on the worker thread, so the try block in
     * ReceiptTask.onPostExecute does not catch them.
     */
    public void enqueueReceiptDownload(String receiptUrl) {
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(receiptUrl));

        // The title is the text after the last slash, e.g. ".../files/r12.pdf" gives "r12.pdf";
        // with no slash, lastIndexOf returns -1 and the whole URL is used.
        String name = receiptUrl.substring(receiptUrl.lastIndexOf("/") + 1);

        request.setDescription(getResources().getString(R.string.transaction_receipt_dowmload));
        request.setTitle(name);

        request.allowScanningByMediaScanner();
        // The system notification stays visible during the download and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // get download service and enqueue file
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        manager.enqueue(request);
    }

    /**
     * The title, back image and add layout come from the custom action bar view; the rest come
     * from the activity layout.
     */
    public void initView(View actionBarView) {
        titleView = (TextView) actionBarView.findViewById(R.id.title);
        titleView.setText(getResources().getString(R.string.transaction_menu_btn));

        backImage = (ImageView) actionBarView.findViewById(R.id.imgeExpenseBackScreen);
        backImage.setVisibility(View.VISIBLE);

        addLayout = (RelativeLayout) actionBarView.findViewById(R.id.relAdd1);
        addLayout.setVisibility(View.GONE);

        backButton = (RelativeLayout) actionBarView.findViewById(R.id.backBtn);

        watermarkView = (TextView) findViewById(R.id.watermark);
        rootLayout = (LinearLayout) findViewById(R.id.linLayout);
        transactionListView = (ListView) findViewById(R.id.transactionListView);
    }

    /**
     * Discard closes the dialog and the activity, while Keep Editing closes only the dialog; other
     * ids are ignored.
     */
    @Override
    public void onButtonClick(View view) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 500){
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {
            case R.id.txtDiscard:
                dialog.dismiss();
                finish();
                break;

            case R.id.txtKeepEditing:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Only the back button is bound, and it closes the activity.
     */
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 500){
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {
            case R.id.backBtn :
                finish();
                break;
        }
    }

    /**
     * Fetches a receipt URL for one user and receipt; the varargs passed to execute are ignored in
     * favour of the constructor values.
     */
    public class ReceiptTask extends AsyncTask<Long, Void, String> {
        private TransactionService service = new TransactionService();
        private ProgressDialog progressDialog = null;

        // Params
        long userId;
        long receiptId;
        String languageCode;

        public ReceiptTask(long userId, long receiptId, String languageCode) {
            this.userId = userId;
            this.receiptId = receiptId;
            this.languageCode = languageCode;
        }

        @Override
        protected String doInBackground(Long... params) {
            return service.getReceipt(userId, receiptId, languageCode);
        }

        @Override
        protected void onPostExecute(String receiptUrl) {
            super.onPostExecute(receiptUrl);

            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                progressDialog.dismiss();
            }

            // Null, empty or whitespace-only results, e.g. "  ", which trims to length 0, show the
            // generic error dialog; otherwise the trimmed URL is downloaded.
            if (receiptUrl == null || receiptUrl.isEmpty() || (receiptUrl.trim().length() <= 0)) {
                showErrorDialog(getResources().getString(R.string.went_wrong));
            } else {
                try {
                    // The catch covers only creating and starting the download thread.
                    startReceiptDownload(receiptUrl.trim());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(TransactionListActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.progress_dlg_loading));
            progressDialog.setStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();

            // Cancelling the spinner, e.g. with back, cancels the request and closes the activity.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ReceiptTask.this.cancel(true);
                    finish();
                }
            });
        }
    }

    /**
     * Loads the transaction list for the given user and entity; like ReceiptTask, it reads its
     * inputs from the constructor, not from execute's arguments.
     */
    public class TransactionListTask extends AsyncTask<Long, Void, TransactionViewList> {
        private TransactionService service = new TransactionService();
        private ProgressDialog progressDialog = null;

        // Params
        long userId;
        long entityId;
        String languageCode;

        public TransactionListTask(long userId, long entityId, String languageCode) {
            this.userId = userId;
            this.entityId = entityId;
            this.languageCode = languageCode;
        }

        @Override
        protected TransactionViewList doInBackground(Long... params) {
            return service.getTransactionList(userId, entityId, languageCode);
        }

        @Override
        protected void onPostExecute(TransactionViewList result) {
            super.onPostExecute(result);

            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                progressDialog.dismiss();
            }

            // A null result, a null list or a list of size 0 all count as empty and show the
            // watermark instead of the list.
            if (result == null || result.getTransList() == null || result.getTransList().size() <= 0) {
                watermarkView.setVisibility(View.VISIBLE);
                transactionListView.setVisibility(View.GONE);
            } else {
                watermarkView.setVisibility(View.GONE);
                transactionListView.setVisibility(View.VISIBLE);

                // The adapter receives the whole result object, not just its transaction list.
                TransactionListAdapter adapter = new TransactionListAdapter(TransactionListActivity.this, result);
                transactionListView.setAdapter(adapter);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(TransactionListActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.progress_dlg_loading));
            progressDialog.setStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();

            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancels through the activity's listTask field rather than this task; finish
                    // then leads to onDestroy, which cancels it and dismisses the spinner again.
                    if (listTask != null) {
                        listTask.cancel(true);
                        finish();
                    }
                }
            });
        }
    }
}
