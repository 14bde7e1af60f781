/*
 * Runs the splash screen: it settles runtime permissions, refreshes a saved user's profile, makes
 * sure a push registration id exists, and then preloads the advert and property lists before
 * opening HomeActivity. onCreate picks the language, then either goes through checkPermissions
 * (API 23 and later) or straight to the user-id branch. Permission results re-enter that same
 * branch through onRequestPermissionsResult. A stored non-zero USER_ID goes through
 * ProfileFetchTask, which saves the returned fields and then calls startDataLoading; otherwise
 * startDataLoading runs directly. startDataLoading waits three seconds and starts
 * AdvertiseListTask and PropertyListTask, whose results meet in the advertiseList field and the
 * HomeActivity intent; onBackPressed and onDestroy cancel both tasks.
 */
package com.mm.propertymanager.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obdaNor.builders.AdvertiseList;
import com.obdaNor.builders.PropertyList;
import com.obdaNor.builders.RegisterUserInfo;
import com.mm.propertymanager.R;
import com.mm.propertymanager.prefs.UserPrefs;
import com.mm.propertymanager.prefs.UserPrefs.UserPrefKey;
import com.mm.propertymanager.support.ConfirmDialog;
import com.mm.propertymanager.support.GcmRegistrar;
import com.mm.propertymanager.support.NetworkUtils;
import com.evbeVex.webServiceClasses.HomeListServices;
import com.evbeVex.webServiceClasses.RegisterService;

/**
 * Implements ConfirmDialog.ButtonClickListener so that onButtonClick receives the views of the
 * dialog's buttons.
 */
public class SplashScreenActivity extends AppCompatActivity implements ConfirmDialog.ButtonClickListener {

    /**
     * Each call to showNoInternetMessage replaces this with a newly built snackbar.
     */
    Snackbar snackbar;
    /**
     * Fetched in startDataLoading before the registration task starts, because that task's worker
     * thread reads the device id from it.
     */
    TelephonyManager telephonyManager;
    RelativeLayout rootLayout;
    /**
     * Both task fields are set only inside the delayed runnables. onBackPressed and onDestroy
     * cancel and clear them; null means nothing was started or it was already cancelled.
     */
    PropertyListTask propertyListTask;
    AdvertiseListTask advertiseListTask;
    /**
     * Written by AdvertiseListTask only for a non-empty list and read by PropertyListTask when it
     * builds the HomeActivity intent. It stays null if the adverts failed or came back empty.
     */
    AdvertiseList advertiseList;
    /**
     * Read only in onButtonClick, where both handled buttons dismiss it.
     */
    ConfirmDialog dialog;

    /**
     * Holds the stored registration id, or the one GcmRegistrar returns in startDataLoading.
     */
    String propertyRegId = "";
    /**
     * Filled in onCreate from LANGUAGE_TO_LOAD, falling back to "en", and handed to each task when
     * that task is constructed.
     */
    String languageCode = "";
    /**
     * Set to true once a non-null profile arrives in ProfileFetchTask.
     */
    boolean userLoaded=false;

    /**
     * Asks for the seven permissions the splash uses, or, when all are already granted, continues
     * with the profile or data-loading branch.
     */
    private void checkPermissions() {
        int accessWakeLock = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WAKE_LOCK);
        int readPhoneState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        int accessNetworkState = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE);
        int accessFineLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int accessCoarseLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int accessInternetPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET);
        int getAccounts = ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS);

        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when all seven
        // are granted. For example, two denials give -2 and lead to the request path.
        int sum = accessWakeLock + readPhoneState + accessNetworkState + accessFineLocationPermission +
                accessCoarseLocationPermission + accessInternetPermission + getAccounts;

        if (sum != 0) {
            // A rationale for any permission means the user denied it before without refusing
            // further prompts. In that case an indefinite snackbar explains first, and only its
            // ENABLE action asks again.
            if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WAKE_LOCK) ||
                    android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_PHONE_STATE) ||
                    android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_NETWORK_STATE) ||
                    android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.GET_ACCOUNTS) ||
                    android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.INTERNET) ||
                    android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION) ||
                    android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                Snackbar.make(rootLayout, "Please grant permissions to access application.", Snackbar.LENGTH_INDEFINITE)
                        .setAction("ENABLE", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Activity.requestPermissions exists only from API 23, hence the
                                // version check inside the click handler.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // Request code 1 is the only code onRequestPermissionsResult
                                    // handles, so every request in this class uses it.
                                    SplashScreenActivity.this.requestPermissions(new String[]{
                                                    Manifest.permission.WAKE_LOCK,
                                                    Manifest.permission.READ_PHONE_STATE,
                                                    Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.GET_ACCOUNTS,
                                                    Manifest.permission.INTERNET,
                                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                                    Manifest.permission.ACCESS_FINE_LOCATION},
                                            1);
                                }
                            }
                        })
                        .show();
            } else {
                // With no rationale to show, the system dialog is requested straight away, and the
                // result arrives in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(
                            new String[]{
                                    Manifest.permission.WAKE_LOCK,
                                    Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.ACCESS_NETWORK_STATE,
                                    Manifest.permission.GET_ACCOUNTS,
                                    Manifest.permission.INTERNET,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION
                            },
                            1);
                }
            }
        } else {

            //Network calling to check user exists or not
            if (UserPrefs.getLong(this, UserPrefKey.USER_ID, 0)!=0) {
                // A non-zero USER_ID means a known user, whose profile is refreshed before the
                // lists load; fetchUserProfile also ends in startDataLoading.
                fetchUserProfile();
            } else {
                startDataLoading();
            }

        }
    }

    /**
     * Loads the saved user's profile on a worker thread, then on the main thread copies its
     * non-blank fields into UserPrefs before continuing. The execute arguments are ignored; userId
     * and languageCode come from the constructor.
     */
    private class ProfileFetchTask extends AsyncTask<RegisterUserInfo, Void, RegisterUserInfo>{

        long userId;
        String languageCode;
        private RegisterService registerService=new RegisterService();

        public ProfileFetchTask(long userId, String languageCode){
            this.userId=userId;
            this.languageCode=languageCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected RegisterUserInfo doInBackground(RegisterUserInfo... params) {
            return loadProfile(params);
        }

        /**
         * Returns whatever getProfileData gives for the stored id and language; a null result
         * drives the null branch of onProfileLoaded.
         */
        protected RegisterUserInfo loadProfile(RegisterUserInfo[] params) {
            return registerService.getProfileData(userId,languageCode);
        }

        /**
         * Runs on the main thread through onPostExecute, so it can show snackbars and start the
         * next loading step.
         */
        protected void onProfileLoaded(RegisterUserInfo info){
            // On a null result the no-internet message appears when there is no connection;
            // with a connection the lists load without the refreshed profile.
            if(info==null){
                // This path tests isInternetAvailable, while startDataLoading tests
                // isNetworkAvailable. When the message shows, nothing further is started from
                // here.
                if(!NetworkUtils.isInternetAvailable(SplashScreenActivity.this)){
                    showNoInternetMessage();
                } else {
                    startDataLoading();
                }
            }
            // A non-null profile never enters the branch above, so startDataLoading runs exactly
            // once on every outcome except the no-internet one.
            if(info!=null){
                userLoaded=true;

                // A zero id is not saved, so the stored USER_ID that led here survives a response
                // without an id.
                if(info.getUserId()!=0){
                    UserPrefs.setLong(SplashScreenActivity.this, UserPrefKey.USER_ID,info.getUserId());
                }if(info.getContactNumber()!=null&&info.getContactNumber().trim().length()>0){
                    UserPrefs.setString(SplashScreenActivity.this, UserPrefKey.USER_CONTACT_NUMBER,info.getContactNumber().trim());
                }if(info.getUserName()!=null&&info.getUserName().trim().length()>0){
                    UserPrefs.setString(SplashScreenActivity.this, UserPrefKey.USER_NAME,info.getUserName().trim());
                }if(info.getEmail()!=null&&info.getEmail().trim().length()>0){
                    UserPrefs.setString(SplashScreenActivity.this, UserPrefKey.EMAIL,info.getEmail().trim());
                }if(info.getAddress()!=null&&info.getAddress().trim().length()>0){
                    UserPrefs.setString(SplashScreenActivity.this, UserPrefKey.USER_ADDRESS,info.getAddress().trim());
                }
                // The type code is stored as text through String.valueOf, so anything reading
                // USER_TYPE_CODE gets a string back.
                if(info.getTypeCode()!=null){
                    UserPrefs.setString(SplashScreenActivity.this,UserPrefKey.USER_TYPE_CODE,String.valueOf(info.getTypeCode()));
                }
                startDataLoading();
            }
        }

        @Override
        protected void onPostExecute(RegisterUserInfo info) {
            onProfileLoaded(info);
        }
    }

    /**
     * Builds the profile task from the current USER_ID and language; every caller checks
     * beforehand that USER_ID is non-zero.
     */
    void fetchUserProfile(){
        ProfileFetchTask task = new ProfileFetchTask(UserPrefs.getLong(this,UserPrefKey.USER_ID,0)
                ,languageCode);
        task.execute();
    }


    /**
     * Shows an indefinite snackbar with the no-internet text unless the activity is finishing. It
     * has no action, so it stays until dismissed and nothing more is scheduled.
     */
    public void showNoInternetMessage() {
        if (!isFinishing()) {
            snackbar = Snackbar
                    .make(rootLayout, getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_INDEFINITE);
            // The text view is looked up by the support library's snackbar_text id so that its
            // colour can be set to white.
            TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        }
    }

    /**
     * Makes sure a registration id exists, then, after a 3000 ms delay on the main thread, starts
     * the advert and property loads. When isPlayServicesAvailable returns false, nothing runs past
     * reading the stored id, so the lists are not requested from here.
     */
    public void startDataLoading() {

        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        // The stored id is read first, but it is replaced below whenever Play Services are
        // available.
        propertyRegId = UserPrefs.getString(this, UserPrefKey.PROPERTY_REG_ID, "");

        if (GcmRegistrar.getInstance().isPlayServicesAvailable(this)) {
            // The id from GcmRegistrar is written back even when it is empty, so after this
            // PROPERTY_REG_ID matches what the registrar returned.
            propertyRegId = GcmRegistrar.getInstance().getRegistrationId(getApplicationContext());

            UserPrefs.setString(getApplicationContext(), UserPrefKey.PROPERTY_REG_ID, propertyRegId);

            // An empty id means no registration yet. Registration runs on a worker thread first,
            // and the delayed loading starts from its onPostExecute, so the lists are requested
            // only after registering returns.
            if (propertyRegId.isEmpty()) {
                // Register Gcm.
                AsyncTask<Void, Void, Void> registerInBackground = new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        GcmRegistrar.getInstance()
                                .registerInBackground(getApplicationContext(), telephonyManager.getDeviceId());
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // Connectivity is checked only after registration returns; with no network
                        // the no-internet snackbar shows and nothing is scheduled.
                        if (NetworkUtils.isNetworkAvailable(SplashScreenActivity.this)) {
                            // onPostExecute runs on the main thread, so this Handler posts to the
                            // main looper and the tasks are executed from there three seconds
                            // later.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Nothing loads once the user has left the splash.
                                    if (isFinishing()) {
                                        return;
                                    }
                                    // With execute(), the two tasks share AsyncTask's serial
                                    // executor on API 11 and later. The advert result is therefore
                                    // delivered before the property result, and any non-empty
                                    // advertiseList is already set when PropertyListTask opens
                                    // HomeActivity.
                                    advertiseListTask = new AdvertiseListTask(languageCode);
                                    advertiseListTask.execute();
                                    propertyListTask = new PropertyListTask(languageCode, UserPrefs.getLong(SplashScreenActivity.this, UserPrefKey.USER_ID, 0));
                                    propertyListTask.execute();
                                }
                            }, 3000);
                        } else {
                            showNoInternetMessage();
                        }
                    }
                };
                registerInBackground.execute();
            } else {
                // An id already exists, so only the connectivity check and the same 3000 ms
                // delayed start remain.
                if (NetworkUtils.isNetworkAvailable(SplashScreenActivity.this)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }
                            advertiseListTask = new AdvertiseListTask(languageCode);
                            advertiseListTask.execute();
                            propertyListTask = new PropertyListTask(languageCode, UserPrefs.getLong(SplashScreenActivity.this, UserPrefKey.USER_ID, 0));
                            propertyListTask.execute();
                        }
                    }, 3000);
                } else {
                    showNoInternetMessage();
                }
            }
        }
    }

    /**
     * Cancels both list tasks before leaving. A cancelled AsyncTask calls onCancelled instead of
     * onPostExecute, so PropertyListTask cannot open HomeActivity afterwards; a runnable still
     * waiting in a Handler is stopped by its own isFinishing check.
     */
    @Override
    public void onBackPressed() {
        if (advertiseListTask != null) {
            advertiseListTask.cancel(true);
            advertiseListTask = null;
        }
        if (propertyListTask != null) {
            propertyListTask.cancel(true);
            propertyListTask = null;
        }
        super.onBackPressed();
    }

    @Override
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.txtDiscard:
                dialog.dismiss();
                break;
            case R.id.txtKeepEditing:
                dialog.dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Fresco is set up before the layout is inflated, as Fresco requires before its views are
        // created.
        Fresco.initialize(this);
        setContentView(R.layout.splash_view);
        Log.d("TAG", "onCreate: SplashScreenActivity");
        // rootLayout must be assigned before any snackbar code runs, since every Snackbar.make
        // call here anchors to it.
        rootLayout = (RelativeLayout) findViewById(R.id.relLayout);

        languageCode = UserPrefs.getString(this, UserPrefKey.LANGUAGE_TO_LOAD, "");
        // With no stored language, requests use "en"; a stored "fr", for example, is kept as it
        // is.
        if (languageCode.isEmpty()) {
            languageCode = "en";
        }

        // Runtime permissions apply from API 23. Below that, permissions are granted at install,
        // so the flow goes straight to the user-id branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions();
        } else {

            if (UserPrefs.getLong(this, UserPrefKey.USER_ID, 0)!=0) {
                fetchUserProfile();
            } else {
                startDataLoading();
            }
        }
        // This runs separately from the branch above, and only with a network. It sends the stored
        // registration id and DEVICE_ID, which may be values saved by earlier runs if
        // startDataLoading has not stored a new id yet.
        if (NetworkUtils.isNetworkAvailable(this)){
            new GcmRegistrationTask(UserPrefs.getString(this,UserPrefKey.PROPERTY_REG_ID,""),
                    UserPrefs.getString(this,UserPrefKey.DEVICE_ID,"")).execute();
        }
    }

    /**
     * Sends a registration id and device id to getGCMTask on a worker thread; the returned status
     * is not acted on.
     */
    public class GcmRegistrationTask extends AsyncTask<Void, Void, Integer> {

        /**
         * These fields shadow the activity's propertyRegId, so this task uses only the values
         * passed to its constructor.
         */
        String propertyRegId = "";
        String deviceId = "";


        private HomeListServices homeListServices;

        public GcmRegistrationTask(String propertyRegId,String deviceId) {
            this.propertyRegId=propertyRegId;
            this.deviceId=deviceId;
            homeListServices = new HomeListServices();
        }

        // can use UI thread here
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        // automatically done on worker thread (separate from UI thread)
        @Override
        protected Integer doInBackground(Void... voids) {
            return runGcmRegistration(voids);
        }

        protected Integer runGcmRegistration(Void[] voids) {
            return homeListServices.getGCMTask(propertyRegId,deviceId);
        }

        /**
         * Receives getGCMTask's status on the main thread and only forwards it to AsyncTask's
         * default onPostExecute.
         */
        protected void onGcmRegistered(Integer status) {

            super.onPostExecute(status);

        }

        // can use UI thread here
        @Override
        protected void onPostExecute(Integer status) {
            onGcmRegistered(status);
        }

    }

    /**
     * Fetches the adverts for one language and keeps the result only when its list has entries.
     */
    public class AdvertiseListTask extends AsyncTask<String, Void, AdvertiseList> {
        String languageCode;
        private HomeListServices homeListServices;

        public AdvertiseListTask(String languageCode) {
            this.languageCode = languageCode;
            homeListServices = new HomeListServices();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected AdvertiseList doInBackground(String... params) {
            return loadAdvertise(params);
        }

        protected AdvertiseList loadAdvertise(String[] params) {
            return homeListServices.getAdvertise(languageCode);
        }

        /**
         * Stores the result in the activity's advertiseList only when the result and its inner
         * list are non-null and hold at least one entry; otherwise the field keeps its earlier
         * value.
         */
        protected void onAdvertiseLoaded(AdvertiseList advertiseList) {
            super.onPostExecute(advertiseList);
            if (advertiseList != null && advertiseList.getAdvList()!=null &&
                    advertiseList.getAdvList().size()>0) {
                SplashScreenActivity.this.advertiseList = advertiseList;
            }
        }

        @Override
        protected void onPostExecute(AdvertiseList advertiseList) {
            onAdvertiseLoaded(advertiseList);
        }
    }

    /**
     * Fetches the property list for a language and user, then opens HomeActivity with it and the
     * adverts.
     */
    public class PropertyListTask extends AsyncTask<String, Void, PropertyList> {
        String languageCode;
        /**
         * Taken from USER_ID at construction; it is 0 when no user is saved.
         */
        long userId;
        private HomeListServices homeListServices;

        public PropertyListTask(String languageCode, long userId) {
            this.languageCode = languageCode;
            this.userId=userId;
            homeListServices = new HomeListServices();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected PropertyList doInBackground(String... params) {
            return loadProperties(params);
        }

        protected PropertyList loadProperties(String[] params) {
            return homeListServices.getProperty(languageCode,userId);
        }

        /**
         * A null list leaves the splash on screen with nothing more scheduled. A non-null list is
         * bundled with the adverts, and the splash finishes so that Back does not return to it.
         */
        protected void onPropertiesLoaded(PropertyList propertyList) {
            super.onPostExecute(propertyList);
            if (propertyList!=null) {
                Intent intent = new Intent(SplashScreenActivity.this, HomeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("propertyList", propertyList);
                // advertiseList may still be null here, in which case HomeActivity receives a null
                // extra.
                bundle.putSerializable("advertiseList", advertiseList);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        }

        @Override
        protected void onPostExecute(PropertyList propertyList) {
            onPropertiesLoaded(propertyList);
        }
    }

    /**
     * Cancels any list task still pending when the activity is destroyed, so a late result cannot
     * start HomeActivity. Clearing the fields keeps the null checks consistent with onBackPressed.
     */
    @Override
    protected void onDestroy() {
        if (advertiseListTask != null) {
            advertiseListTask.cancel(true);
            advertiseListTask = null;
        }
        if (propertyListTask != null) {
            propertyListTask.cancel(true);
            propertyListTask = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // The result array is empty when the permission interaction is interrupted; then
                // only a "went wrong" snackbar is shown.
                if (grantResults.length > 0) {
                    boolean wakeLock = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean readPhoneState = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean accessNetworkState = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    boolean getAccounts = grantResults[3] == PackageManager.PERMISSION_GRANTED;
                    boolean internet = grantResults[4] == PackageManager.PERMISSION_GRANTED;

                    if (wakeLock && readPhoneState && accessNetworkState && getAccounts && internet) {

                        if (UserPrefs.getLong(this, UserPrefKey.USER_ID, 0)!=0) {
                            fetchUserProfile();
                        } else {
                            startDataLoading();
                        }
                    } else {
                        // When no permission shows a rationale after a denial, the system will not
                        // prompt again, so only the app settings screen can grant them. The dialog
                        // cannot be cancelled by tapping outside it, and its Cancel button does
                        // nothing more.
                        if (!android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WAKE_LOCK) &&
                                !android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_PHONE_STATE) &&
                                !android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_NETWORK_STATE) &&
                                !android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.GET_ACCOUNTS) &&
                                !android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.INTERNET) &&
                                !android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION) &&
                                !android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {

                            new AlertDialog.Builder(this)
                                    .setTitle("Permissions Required")
                                    .setMessage("You have forcefully denied some of the required permissions " +
                                            "for this action. Please open settings, go to permissions and allow them.")
                                    .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The package URI points the settings screen at this
                                            // app's own details page.
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                    Uri.fromParts("package", getPackageName(), null));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .setCancelable(false)
                                    .create()
                                    .show();

                        } else if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WAKE_LOCK) +
                                ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) +
                                ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_NETWORK_STATE) +
                                ContextCompat.checkSelfPermission(this, android.Manifest.permission.GET_ACCOUNTS) +
                                ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) +
                                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) +
                                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != 0) {

                            // At least one permission is still denied and some permission still
                            // shows a rationale. The indefinite snackbar's ENABLE action asks
                            // again, which brings the result back to this method with code 1.
                            Snackbar.make(rootLayout, "Please grant permissions to access application.", Snackbar.LENGTH_INDEFINITE)
                                    .setAction("ENABLE", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                SplashScreenActivity.this.requestPermissions(
                                                        new String[]{
                                                                android.Manifest.permission.WAKE_LOCK,
                                                                android.Manifest.permission.READ_PHONE_STATE,
                                                                android.Manifest.permission.ACCESS_NETWORK_STATE,
                                                                android.Manifest.permission.GET_ACCOUNTS,
                                                                android.Manifest.permission.INTERNET,
                                                                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                                                android.Manifest.permission.ACCESS_FINE_LOCATION
                                                        },
                                                        1);
                                            }
                                        }
                                    })
                                    .show();
                        } else if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WAKE_LOCK) +
                                ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) +
                                ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_NETWORK_STATE) +
                                ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) +
                                ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) +
                                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) +
                                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != 0) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                requestPermissions(
                                        new String[]{
                                                android.Manifest.permission.WAKE_LOCK,
                                                android.Manifest.permission.READ_PHONE_STATE,
                                                android.Manifest.permission.ACCESS_NETWORK_STATE,
                                                android.Manifest.permission.INTERNET,
                                                android.Manifest.permission.GET_ACCOUNTS,
                                                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                                android.Manifest.permission.ACCESS_FINE_LOCATION
                                        },
                                        1);
                            }
                        }
                    }
                } else {
                    Snackbar.make(rootLayout, getResources().getString(R.string.went_wrong), Snackbar.LENGTH_LONG).show();
                }
                return;
            }
        }
    }
}
