/*
 * Runs the home screen: it lists properties with adverts, filters them by category, switches the
 * app language by restarting, and offers sign-in, navigation and logout through two floating
 * menus. onCreate must set the locale first, because setLocale is what sets the content view, and
 * only then bind views, attach listeners and pick the menu. The property and advert lists come
 * either as serialized intent extras or, when the payment-success flag is set, from the two
 * web-service load tasks. propertyList, advertiseList and propertyAdapter are shared by the load
 * tasks, the category filter and the clear-filter action, and each of them either creates the
 * adapter or calls setData on the existing one. Logout clears the stored session, then
 * re-registers the device for push messages.
 */
package com.mm.propertymanager.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdaNor.builders.AdvertiseList;
import com.obdaNor.builders.HomeListModel;
import com.obdaNor.builders.Property;
import com.obdaNor.builders.PropertyList;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.mm.propertymanager.R;
import com.mm.propertymanager.adapters.CategoryListAdapter;
import com.mm.propertymanager.adapters.PropertyAdapter;
import com.mm.propertymanager.notifications.NotificationStore;
import com.mm.propertymanager.prefs.UserPrefs;
import com.mm.propertymanager.progress.ProgressDialog;
import com.mm.propertymanager.support.ConfirmDialog;
import com.mm.propertymanager.support.GcmRegistrar;
import com.mm.propertymanager.support.NetworkUtils;
import com.evbeVex.webServiceClasses.HomeListServices;
import com.evbeVex.webServiceClasses.RegisterService;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Plain view clicks arrive in onClick, and buttons of the ConfirmDialog built in showMessageDialog
 * arrive in onButtonClick; both share one double-click guard.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener, ConfirmDialog.ButtonClickListener {

    private FloatingActionMenu mainMenu, signInMenu;
    private FloatingActionButton transactionButton, entityButton, profileButton, signInRegisterButton, logoutButton;
    private FloatingActionButton languageButton, languageMenuButton;
    ListView homeListView;
    ArrayList<HomeListModel> homeList;
    TextView titleView, watermarkView, categoryFilterView, clearFilterView;
    RelativeLayout backButtonLayout, addLayout, homeLayout, filterLayout;
    View actionBarView, backgroundView, signInBackgroundView;
    ImageView backImage;
    /**
     * The three task fields are read by each progress dialog's cancel listener and by onDestroy,
     * which cancels any started task and dismisses its dialog.
     */
    LogoutTask logoutTask;
    TelephonyManager telephonyManager;
    PropertyAdapter propertyAdapter = null;

    ConfirmDialog messageDialog;
    String userName = "";
    PropertyList propertyList;
    AdvertiseList advertiseList;
    AdvertiseLoadTask advertiseTask;
    PropertyLoadTask propertyTask;
    String languageCode;
    /**
     * Gate for restartWithLanguage, which does nothing unless this is true and resets it on use,
     * so a language restart happens only after the restart button has set it.
     */
    boolean languageChangePending = false;
    CheckedTextView englishCheckBox = null, hindiCheckBox = null, marathiCheckBox = null;
    /**
     * Kept as a field, so a value chosen in an earlier opening of the language dialog stays until
     * a later choice overwrites it.
     */
    String selectedLanguage = "";
    Button restartButton;
    /**
     * Read from the launch extras; when true, onCreate fetches both lists from the server instead
     * of using lists passed in the intent.
     */
    boolean fromPaymentSuccess = false;
    boolean exitRequested = false;
    /**
     * Holds the result of the last permission check in requestLocationAt, so
     * isLocationPermissionGranted reflects only that check.
     */
    int locationPermissionResult;
    /**
     * List position remembered so that onRequestPermissionsResult can show the location for the
     * same row once the user grants access.
     */
    int pendingLocationPosition;
    CategoryListAdapter categoryAdapter;

    /**
     * Elapsed-realtime stamp of the last accepted click, shared by onClick and onButtonClick.
     */
    private long lastClickTime = 0;

    private boolean isLocationPermissionGranted() {
        return locationPermissionResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Starts the package's launch activity with CLEAR_TOP and NO_HISTORY and finishes this one, so
     * the app comes back up under the locale that onCreate applies from the stored language.
     */
    public void restartApp() {
        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(i);
        finish();
    }

    /**
     * Shows the location for a list row, asking for fine location permission first when the check
     * fails; the position is stored before the check so the permission callback can still use it.
     */
    public void requestLocationAt( int position) {
        pendingLocationPosition = position;
        locationPermissionResult = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (!isLocationPermissionGranted()) {
            // Request code 1; the result handler ignores the code and looks only at the first
            // grant result.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else if( propertyAdapter != null ){
            propertyAdapter.showLocation(position);
        }
    }

    /*
     * Methods to change the language of complete app by changing the locale
     * */
    public void setLocale(String lang) {
        // An empty code skips the locale change but the layout below is still set, so the screen
        // always gets a content view.
        if(!lang.equalsIgnoreCase("")) {
            Locale myLocale = new Locale(lang);
            Locale.setDefault(myLocale);
            // A fresh Configuration carrying only the new locale is applied to the base context's
            // resources, and the default Locale is set too, so strings loaded after this come from
            // the matching resources.
            Configuration config = new Configuration();
            config.locale = myLocale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        }
        // This is the only place in the class that sets the layout, so bindViews cannot find its
        // views unless setLocale ran first.
        setContentView(R.layout.home_layout);
    }

    // Method to link all views.

    public void bindViews() {
        // The title and notification controls live in the custom action bar view, so actionBarView
        // must be inflated before this runs; updateUserTitle also needs languageCode and userName
        // set already.
        titleView = (TextView) actionBarView.findViewById(R.id.title);
        updateUserTitle();
        addLayout = (RelativeLayout) actionBarView.findViewById(R.id.relAdd1);
        addLayout.setVisibility(View.VISIBLE);
        // From Lollipop the ripple drawable is loaded with the current theme; older levels get a
        // selector through the older background setter.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            addLayout.setBackground(getResources().getDrawable(R.drawable.orange_btn_tran_ripple, getTheme()));
        }
        else {
            addLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_btn_tran_selector));
        }
        backButtonLayout = (RelativeLayout) actionBarView.findViewById(R.id.backBtn);
        backImage = (ImageView) actionBarView.findViewById(R.id.imgeExpenseBackScreen);
        // The home screen hides the back arrow, even though the back area keeps its id for
        // onClick.
        backImage.setVisibility(View.GONE);
        homeLayout = (RelativeLayout) findViewById(R.id.homeRelLayout);
        homeListView = (ListView) findViewById(R.id.homeListView);
        watermarkView = (TextView) findViewById(R.id.watermark);
        backgroundView = findViewById(R.id.backgroundView);
        signInBackgroundView = findViewById(R.id.backgroundViewSignIn);
        signInMenu = (FloatingActionMenu) findViewById(R.id.menu_SignIn_actions);
        signInRegisterButton = (FloatingActionButton) findViewById(R.id.signIn_register_btn);
        languageButton = (FloatingActionButton) findViewById(R.id.language_btn);
        languageMenuButton = (FloatingActionButton) findViewById(R.id.language_btnMenu);
        mainMenu = (FloatingActionMenu) findViewById(R.id.menu_actions);
        // Hidden here and shown later by updateSignInMenu, only when a user id is stored.
        mainMenu.setVisibility(View.GONE);
        transactionButton = (FloatingActionButton) findViewById(R.id.transaction_btn);
        entityButton = (FloatingActionButton) findViewById(R.id.entity_btn);
        profileButton = (FloatingActionButton) findViewById(R.id.profile_btn);
        logoutButton = (FloatingActionButton) findViewById(R.id.logout_btn);
        categoryFilterView = (TextView) findViewById(R.id.category_filter);
        clearFilterView = (TextView) findViewById(R.id.category_clear_filter);
        // Source of the device id used by logout and by the background push registration.
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        filterLayout = (RelativeLayout) findViewById(R.id.relLayoutFilter);
    }

    /*
     * Methods to change the language on locale by changing the complete layout
     * and activity recreate*/

    public void restartWithLanguage(String lang) {
        if(languageChangePending) {
            languageChangePending = false;
            // Stored before the restart because the new instance's onCreate reads this preference
            // to pick its locale.
            UserPrefs.setString(this, UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD, lang);
            Intent i = new Intent(getApplicationContext(), HomeActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The new instance sees EXIT set and calls restartApp, so the relaunch goes through
            // the package's launch intent.
            i.putExtra("EXIT",true);
            startActivity(i);
        }
    }

    void updateUserTitle() {
        // A stored user id of 0 means nobody is signed in, and the screen then shows the app name.
        if(UserPrefs.getLong(this, UserPrefs.UserPrefKey.USER_ID, 0)!=0) {
            if(languageCode.equals("")) {
                titleView.setText(userName);
            }
            else {
                // The trim check also treats a name of only spaces as missing, so it falls through
                // to the name from the loaded property list, then to an empty title.
                if(userName != null && !userName.isEmpty() && userName.trim().length() > 0) {
                    titleView.setText(userName);
                }
                else if(propertyList != null && propertyList.getUserName()!=null && !propertyList.getUserName().isEmpty()) {
                    titleView.setText(propertyList.getUserName());
                }
                else {
                    titleView.setText("");
                }
            }
        }
        else {
            titleView.setText(getResources().getString(R.string.app_name));
        }
    }

    public void showMessageDialog(String message) {
        // The activity passes itself as the button listener, so this dialog's buttons are handled
        // in onButtonClick, which dismisses it.
        messageDialog = new ConfirmDialog(HomeActivity.this, HomeActivity.this,
                message, "", getResources().getString(R.string.btn_Ok), false,true);
        messageDialog.show();
        messageDialog.setCanceledOnTouchOutside(false);
    }

    // Method to set click listeners on all views.

    public void setupListeners() {
        mainMenu.setOnClickListener(this);
        transactionButton.setOnClickListener(this);
        entityButton.setOnClickListener(this);
        profileButton.setOnClickListener(this);
        signInRegisterButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        backgroundView.setOnClickListener(this);
        signInBackgroundView.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        categoryFilterView.setOnClickListener(this);
        clearFilterView.setOnClickListener(this);
        languageButton.setOnClickListener(this);
        languageMenuButton.setOnClickListener(this);
        // Each toggle listener shows or hides the dimming backdrop together with that menu's
        // buttons; a tap on the backdrop reaches onClick, which closes the menu.
        mainMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                // Reads the menu's own state rather than the callback argument to decide which way
                // to switch.
                if (mainMenu.isOpened()) {
                    backgroundView.setVisibility(View.VISIBLE);
                    transactionButton.setVisibility(View.VISIBLE);
                    entityButton.setVisibility(View.VISIBLE);
                    profileButton.setVisibility(View.VISIBLE);
                    logoutButton.setVisibility(View.VISIBLE);
                } else {
                    backgroundView.setVisibility(View.GONE);
                    transactionButton.setVisibility(View.GONE);
                    entityButton.setVisibility(View.GONE);
                    profileButton.setVisibility(View.GONE);
                    logoutButton.setVisibility(View.GONE);
                }
            }
        });
        signInMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if (signInMenu.isOpened()) {
                    signInBackgroundView.setVisibility(View.VISIBLE);
                    signInRegisterButton.setVisibility(View.VISIBLE);
                } else {
                    signInBackgroundView.setVisibility(View.GONE);
                    signInRegisterButton.setVisibility(View.GONE);
                }
            }
        });
    }

    // Shows the sign-in menu or the main menu depending on the sign-in status.

    public void updateSignInMenu() {
        // The same signed-in test as the title: user id 0 shows the sign-in menu, any other id
        // shows the main menu.
        if (UserPrefs.getLong(this, UserPrefs.UserPrefKey.USER_ID, 0) == 0) {
            signInMenu.setVisibility(View.VISIBLE);
            mainMenu.setVisibility(View.GONE);
        } else {
            signInMenu.setVisibility(View.GONE);
            mainMenu.setVisibility(View.VISIBLE);
        }
    }

    // Creates the empty home list.

    public void initHomeList() {
        homeList = new ArrayList<>();
    }

    // Shows a snackbar telling that there is no internet connection.
    public void showNoInternetMessage() {
        Snackbar snackbar = Snackbar
                .make(homeLayout, getResources().getString(R.string.no_internet_connection),
                        Snackbar.LENGTH_LONG);
        // The snackbar's text view is looked up by the support library id so its text can be made
        // white.
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    // Method to reset title.

    public void resetTitle() {
        // Null check lets logout call this even if the title view is not bound; the menu is
        // updated in either case.
        if (titleView != null) {
            titleView.setText(getResources().getString(R.string.app_name));
        }
        updateSignInMenu();
    }

    // Method to view dialog to filter list.

    public void showCategoryFilterDialog() {
        final Dialog dialog = new Dialog(HomeActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.category_filter_list);
        ListView categoryListView = (ListView) dialog.findViewById(R.id.catListView);
        // Only two categories are offered, and a tapped position is mapped back to a category by
        // comparing its localized label.
        final ArrayList<String> categoryNames = new ArrayList<>();
        categoryNames.add(getResources().getString(R.string.property_type_appartments));
        categoryNames.add(getResources().getString(R.string.property_type_lands));
        categoryAdapter = new CategoryListAdapter(this, categoryNames);
        categoryListView.setAdapter(categoryAdapter);
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clearFilterView.setVisibility(View.VISIBLE);
                String filterType = "";
                // Comparing against the same resource string used to build the list keeps the
                // match working in every language, as both come from the current locale.
                if(categoryNames.get(position).equalsIgnoreCase(
                        getResources().getString(R.string.property_type_appartments))){
                    categoryFilterView.setText(getResources().getString(R.string.property_type_appartments));
                    filterType = Property.PropertyType.AP.name();
                }
                else if(categoryNames.get(position).equalsIgnoreCase(
                        getResources().getString(R.string.property_type_lands))){
                    categoryFilterView.setText(getResources().getString(R.string.property_type_lands));
                    filterType = Property.PropertyType.LAND.name();
                }
                else {
                    categoryFilterView.setText(getResources().getString(R.string.home_filter));
                    // An empty filter type matches no enum constant name, since Java enum names
                    // are never empty, so this branch would show an empty list.
                    filterType = "";
                }
                ArrayList<Property> filteredList = new ArrayList<>();
                // Reads the full list kept in propertyList, which is set whenever filterLayout is
                // made visible in this class.
                for (Property property : propertyList.getPropertyList()) {
                    if(property.getPropertyType().
                            name().equals(filterType)){
                        filteredList.add(property);
                    }
                }
                // The matches go into a new PropertyList so the full propertyList stays intact for
                // the clear-filter action.
                PropertyList filteredPropertyList = new PropertyList();
                filteredPropertyList.setPropertyList(filteredList);
                if( propertyAdapter != null ){
                    propertyAdapter.setData(filteredPropertyList, advertiseList);
                }
                else {
                    propertyAdapter = new PropertyAdapter(HomeActivity.this, filteredPropertyList, advertiseList);
                    homeListView.setAdapter(propertyAdapter);
                }
                // The dialog closes only after the adapter has the filtered data.
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        // Outside taps do not close the dialog, but the back key still can.
        dialog.setCancelable(true);
    }

    // Method to view dialog with languages options.

    void showLanguageDialog() {
        final Dialog languageDialog = new Dialog(HomeActivity.this);
        languageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent window background so the dialog layout's own shape shows instead of the
        // default frame.
        languageDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        languageDialog.setContentView(R.layout.language_dialog_layout);
        // The flag is set as soon as the dialog opens, so onCreate shows it automatically only
        // until it has been opened once.
        UserPrefs.setBoolean(this, UserPrefs.UserPrefKey.LAN_DIALOGUE, true);
        englishCheckBox = (CheckedTextView) languageDialog.findViewById(R.id.englishLang);
        hindiCheckBox = (CheckedTextView) languageDialog.findViewById(R.id.hindiLang);
        marathiCheckBox = (CheckedTextView) languageDialog.findViewById(R.id.marathiLang);
        restartButton = (Button) languageDialog.findViewById(R.id.restartAppBtn);
        // The language now in use is shown checked and disabled so it cannot be toggled; a stored
        // value other than these three codes leaves all boxes enabled.
        switch (UserPrefs.getString(HomeActivity.this, UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD, "")){
            case "en":{
                englishCheckBox.setChecked(true);
                englishCheckBox.setEnabled(false);
                break;
            }
            case "hi":{
                hindiCheckBox.setChecked(true);
                hindiCheckBox.setEnabled(false);
                break;
            }
            case "mr":{
                marathiCheckBox.setChecked(true);
                marathiCheckBox.setEnabled(false);
                break;
            }
        }
        // The switch disables at most one of three boxes, so at least two stay enabled and this
        // test always passes: the restart button starts grey and disabled.
        if(englishCheckBox.isEnabled() || marathiCheckBox.isEnabled() || hindiCheckBox.isEnabled()){
            restartButton.setBackgroundResource(R.drawable.gray_status);
            restartButton.setEnabled(false);
        }
        englishCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping toggles this box, and the restart button turns green and enabled only
                // when the tap checked it.
                if (((CheckedTextView) v).isChecked()) {
                    ((CheckedTextView) v).setChecked(false);
                    restartButton.setBackgroundResource(R.drawable.gray_status);
                    restartButton.setEnabled(false);
                }
                else {
                    ((CheckedTextView) v).setChecked(true);
                    restartButton.setBackgroundResource(R.drawable.green_status);
                    restartButton.setEnabled(true);
                }
                // The disabled box, the current language, is kept checked and the third box is
                // cleared. Example: with Hindi current, tapping English checks English, keeps
                // Hindi checked and clears Marathi.
                if(!hindiCheckBox.isEnabled()) {
                    hindiCheckBox.setChecked(true);
                    marathiCheckBox.setChecked(false);
                }
                else if(!marathiCheckBox.isEnabled()){
                    marathiCheckBox.setChecked(true);
                    hindiCheckBox.setChecked(false);
                }
            }
        });
        hindiCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (((CheckedTextView) v).isChecked()) {
                    ((CheckedTextView) v).setChecked(false);
                    restartButton.setBackgroundResource(R.drawable.gray_status);
                    restartButton.setEnabled(false);
                }
                else {
                    ((CheckedTextView) v).setChecked(true);
                    restartButton.setBackgroundResource(R.drawable.green_status);
                    restartButton.setEnabled(true);
                }
                if(!englishCheckBox.isEnabled()){
                    englishCheckBox.setChecked(true);
                    marathiCheckBox.setChecked(false);
                }
                else if(!marathiCheckBox.isEnabled()){
                    marathiCheckBox.setChecked(true);
                    englishCheckBox.setChecked(false);
                }
            }

        });
        marathiCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckedTextView) v).isChecked()) {
                    ((CheckedTextView) v).setChecked(false);
                    restartButton.setBackgroundResource(R.drawable.gray_status);
                    restartButton.setEnabled(false);
                }
                else {
                    ((CheckedTextView) v).setChecked(true);
                    restartButton.setBackgroundResource(R.drawable.green_status);
                    restartButton.setEnabled(true);
                }
                if(!englishCheckBox.isEnabled()){
                    englishCheckBox.setChecked(true);
                    hindiCheckBox.setChecked(false);
                }
                else if(!hindiCheckBox.isEnabled()){
                    hindiCheckBox.setChecked(true);
                    englishCheckBox.setChecked(false);
                }
            }
        });

        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A box counts as chosen only when it is checked and one of the other two is
                // disabled. Example with Hindi current and English tapped: English passes as Hindi
                // is disabled, Hindi fails as both others are enabled, Marathi is unchecked, so
                // the result is "en".
                if(englishCheckBox.isChecked() && (!hindiCheckBox.isEnabled() || !marathiCheckBox.isEnabled())) {
                    selectedLanguage = "en";
                }
                if(hindiCheckBox.isChecked() && (!englishCheckBox.isEnabled() || !marathiCheckBox.isEnabled())) {
                    selectedLanguage = "hi";
                }
                if(marathiCheckBox.isChecked() && (!englishCheckBox.isEnabled() || !hindiCheckBox.isEnabled())) {
                    selectedLanguage = "mr";
                }
                // With nothing chosen this session and nothing before, selectedLanguage stays
                // empty and the button does nothing.
                if(selectedLanguage!=null && selectedLanguage.trim().length() > 0) {
                    // Choosing the language already stored just closes the dialog; only a
                    // different one triggers the restart.
                    if(!selectedLanguage.equalsIgnoreCase(UserPrefs.getString(HomeActivity.this, UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD, ""))) {
                        languageDialog.dismiss();
                        // The flag must be set before the call, or restartWithLanguage returns
                        // without storing the language or restarting.
                        languageChangePending = true;
                        restartWithLanguage(selectedLanguage);
                    }
                    else languageDialog.dismiss();
                }
            }
        });

        languageDialog.show();
        languageDialog.setCanceledOnTouchOutside(false);

    }

    // Registers the device for push notifications in the background, then sends the registration id to the server.

    public void registerDevice() {
        // The background step registers with the device id from the telephony service, and on the
        // main thread the stored registration id and device id are then sent to the server, but
        // only if the device is connected.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPostExecute(Void aVoid) {
                if (!NetworkUtils.isConnected(HomeActivity.this)) {
                    showNoInternetMessage();
                } else {
                    new GcmRegisterTask(UserPrefs.getString(HomeActivity.this,
                            UserPrefs.UserPrefKey.PROPERTY_REG_ID, ""),
                            UserPrefs.getString(HomeActivity.this,
                                    UserPrefs.UserPrefKey.DEVICE_ID, "")).execute();
                }
            }

            @Override
            protected Void doInBackground(Void... arg) {
                // Runs off the main thread because registerInBackground is called directly here
                // rather than posted elsewhere.
                GcmRegistrar.getInstance().registerInBackground(getApplicationContext(), telephonyManager.getDeviceId());
                return null;
            }
        }.execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onButtonClick(View v) {
        {// use to prevent double click
            // Clicks under 500 ms after the last accepted one are dropped and do not move the
            // stamp. Example: accepted at 1000 ms, a click at 1300 ms is ignored, one at 1600 ms
            // is accepted.
            if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            switch (v.getId()) {
                // Both dialog buttons only dismiss the message dialog.
                case R.id.txtDiscard:
                    messageDialog.dismiss();
                    break;
                case R.id.txtKeepEditing:
                    messageDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    public void onClick(View v) {
        {
            // Same 500 ms guard as onButtonClick, on the same stamp, so a click in one path also
            // blocks the other for that time.
            if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            switch (v.getId()) {
                case R.id.backBtn:
                    finish();
                    break;
                case R.id.relAdd1:
                    Intent startNotificationActivity = new Intent(HomeActivity.this, NotificationActivity.class);
                    startActivity(startNotificationActivity);
                    break;
                case R.id.transaction_btn:
                    // Menus close without animation before another screen starts; backdrop taps
                    // close them with animation instead.
                    mainMenu.close(false);
                    startActivity(new Intent(HomeActivity.this, TransactionListActivity.class));
                    break;
                case R.id.category_filter:
                    showCategoryFilterDialog();
                    break;
                case R.id.category_clear_filter:
                    // Puts back the full list and the default filter label; if no properties are
                    // loaded, only the label and the clear button change.
                    clearFilterView.setVisibility(View.GONE);
                    categoryFilterView.setText(getResources().getString(R.string.home_filter));
                    if( propertyList != null && propertyList.getPropertyList().size() > 0 ) {
                        if( propertyAdapter != null ) {
                            propertyAdapter.setData(propertyList, advertiseList);
                        }
                        else {
                            propertyAdapter = new PropertyAdapter(HomeActivity.this, propertyList, advertiseList);
                            homeListView.setAdapter(propertyAdapter);
                        }

                        homeListView.setVisibility(View.VISIBLE);

                    }
                    break;
                case R.id.backgroundViewSignIn:
                    signInMenu.close(true);
                    break;
                case R.id.language_btn:
                    signInMenu.close(false);
                    showLanguageDialog();
                    break;
                case R.id.signIn_register_btn:
                    signInMenu.close(false);
                    // Flag stored before sign-up opens, so that screen can tell it was started
                    // from here.
                    UserPrefs.setBoolean(this, UserPrefs.UserPrefKey.IS_FROM_HOME_FLAG, true);
                    startActivity(new Intent(HomeActivity.this, SignUpActivity.class));
                    break;
                case R.id.backgroundView:
                    mainMenu.close(true);
                    break;
                case R.id.entity_btn:
                    mainMenu.close(false);
                    startActivity(new Intent(HomeActivity.this, PersonalViewActivity.class));
                    break;
                case R.id.profile_btn:
                    mainMenu.close(false);
                    startActivity(new Intent(HomeActivity.this, ProfileActivity.class));
                    break;
                case R.id.language_btnMenu:
                    mainMenu.close(false);
                    showLanguageDialog();
                    break;
                case R.id.logout_btn: {
                    mainMenu.close(false);
                    // Sign-in menu clicks stay detached during logout; PropertyLoadTask reattaches
                    // them after a successful load.
                    signInMenu.setOnClickListener(null);
                    if(!NetworkUtils.hasConnection(HomeActivity.this)) {
                        showNoInternetMessage();
                    }
                    else {
                        // Logout needs a connection because the server call has to succeed before
                        // local data is cleared.
                        logoutTask = new LogoutTask(UserPrefs.getLong(HomeActivity.this,
                                UserPrefs.UserPrefKey.USER_ID, 0),
                                telephonyManager.getDeviceId());
                        logoutTask.execute();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An EXIT extra comes from restartWithLanguage; restartApp relaunches and finishes, but
        // finish does not return from here, so the rest of onCreate still runs.
        if(getIntent() != null && getIntent().getExtras() != null){
            exitRequested = getIntent().getExtras().getBoolean("EXIT");
            if(exitRequested){
                exitRequested = false;
                restartApp();
            }
        }
        // The stored language picks the locale; when it is missing or empty the else branch stores
        // "en" and applies it, so setLocale sets the layout in either case.
        languageCode = UserPrefs.getString(HomeActivity.this, UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD, "");
        if(languageCode!=null && !languageCode.isEmpty()){
            setLocale(languageCode);
        }
        else if(UserPrefs.getString(HomeActivity.this, UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD, "") == null
                || UserPrefs.getString(HomeActivity.this, UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD, "").isEmpty()){
            languageCode = "en";
            UserPrefs.setString(this, UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD, languageCode);
            setLocale(languageCode);
        }
        // A custom view replaces the standard action bar content, and its parent Toolbar gets zero
        // content insets so the view spans the full width.
        actionBarView = getLayoutInflater().inflate(R.layout.action_bar_layout, null);
        getSupportActionBar().setCustomView(actionBarView);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        getSupportActionBar().setElevation(0);
        ((Toolbar)actionBarView.getParent()).setContentInsetsAbsolute(0,0);
        // Read before bindViews because updateUserTitle, called from there, uses it.
        userName = UserPrefs.getString(this, UserPrefs.UserPrefKey.USER_NAME, "");
        // Lists arrive as serializable extras and stay null when absent.
        if(getIntent() != null && getIntent().getExtras() != null) {
            fromPaymentSuccess =  getIntent().getExtras().getBoolean("fromPaymentSuccessfulFLag");
            propertyList = (PropertyList) getIntent().getExtras().getSerializable("propertyList");
            advertiseList = (AdvertiseList) getIntent().getExtras().getSerializable("advertiseList");
        }
        // Order matters: views are bound before listeners are attached, and the menu is chosen
        // once both exist.
        bindViews();
        setupListeners();
        initHomeList();
        updateSignInMenu();
        // Without the payment flag the passed lists are shown directly and the first-time language
        // dialog appears only when there are properties; with it both lists are fetched fresh.
        if(!fromPaymentSuccess) {
            if (propertyList != null && propertyList.getPropertyList() != null
                    && propertyList.getPropertyList().size() > 0) {
                propertyAdapter = new PropertyAdapter(this, propertyList, advertiseList);
                homeListView.setAdapter(propertyAdapter);
                homeListView.setVisibility(View.VISIBLE);
                watermarkView.setVisibility(View.GONE);
                filterLayout.setVisibility(View.VISIBLE);
                if( !UserPrefs.getBoolean(this, UserPrefs.UserPrefKey.LAN_DIALOGUE, false) ) {
                    showLanguageDialog();
                }
            } else {
                watermarkView.setVisibility(View.VISIBLE);
                filterLayout.setVisibility(View.GONE);
                homeListView.setVisibility(View.GONE);
            }

        }
        else {
            // With execute on the default serial executor, the advert request finishes before the
            // property request starts, so the property adapter is built with the fetched adverts.
            if(NetworkUtils.isConnected(this)) {
                advertiseTask = new AdvertiseLoadTask(languageCode);
                advertiseTask.execute();
                propertyTask = new PropertyLoadTask(languageCode);
                propertyTask.execute();
            }
            else showNoInternetMessage();
        }
    }

    @Override
    protected void onDestroy() {
        // A cancelled task skips onPostExecute, so its progress dialog is dismissed here.
        if(advertiseTask!=null) { advertiseTask.cancel(true); advertiseTask.progressDialog.dismiss(); }
        if(propertyTask!=null) { propertyTask.cancel(true); propertyTask.progressDialog.dismiss(); }
        if(logoutTask!=null) { logoutTask.cancel(true); logoutTask.progressDialog.dismiss(); }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On denial, a lasting snackbar offers a shortcut to this app's system settings page,
        // where the permission can be turned on.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (propertyAdapter != null) {
                propertyAdapter.showLocation(pendingLocationPosition);
            }
        } else {
            Snackbar.make(findViewById(android.R.id.content),
                    "Please Grant Permissions to access the application feature",
                    Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is recomputed on each resume because sign-in, sign-up or profile screens may
        // have changed the stored name; unlike updateUserTitle, the name from the loaded property
        // list wins over the stored one here.
        userName = UserPrefs.getString(this, UserPrefs.UserPrefKey.USER_NAME, "");
        if(UserPrefs.getLong(this, UserPrefs.UserPrefKey.USER_ID, 0)!=0) {
            if(languageCode.equals("")) {
                titleView.setText(userName);
            }
            else {
                if(propertyList != null && propertyList.getUserName()!=null && !propertyList.getUserName().isEmpty()) {
                    titleView.setText(propertyList.getUserName());
                }
                else if(!userName.isEmpty()) titleView.setText(userName);
                else titleView.setText("");
            }
            // Both branches refresh the menus so a sign-in or sign-out done in another screen
            // shows on return.
            updateSignInMenu();
        }
        else {
            titleView.setText(getResources().getString(R.string.app_name));
            updateSignInMenu();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Fetches adverts for the given language code while a loading spinner blocks the screen, and
     * stores them for later adapter builds and setData calls.
     */
    public class AdvertiseLoadTask extends AsyncTask<String, Void, AdvertiseList> {

        private ProgressDialog progressDialog = null;
        private HomeListServices services;
        String language;

        public AdvertiseLoadTask( String language ) {
            this.language = language;
            services = new HomeListServices();
        }

        @Override
        protected AdvertiseList doInBackground(String... params) {

            // The language comes from the constructor; the execute arguments are not used.
            return services.getAdvertise( language );
        }

        @Override
        protected void onPostExecute(AdvertiseList s) {
            super.onPostExecute(s);

            if (progressDialog != null){
                if(progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog.dismiss();
            }

            // A null or empty response keeps the previous advertiseList; this task does not
            // refresh the adapter itself.
            if( s != null && s.getAdvList() != null && s.getAdvList().size() > 0 ) {
                advertiseList = s;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(HomeActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.progress_dlg_loading));
            progressDialog.setStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // Cancelling the spinner cancels the task through the outer field, so onPostExecute is
            // skipped for it.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if(advertiseTask != null) {
                        advertiseTask.cancel(true);
                    }
                }
            });
        }
    }

    /**
     * Fetches properties for the language and the stored user id, where 0 stands for no signed-in
     * user, then shows the list or the empty watermark.
     */
    public class PropertyLoadTask extends AsyncTask<String, Void, PropertyList> {

        private ProgressDialog progressDialog = null;
        private HomeListServices services;
        String language;
        public PropertyLoadTask( String language ) {
            this.language = language;
            services = new HomeListServices();
        }

        @Override
        protected PropertyList doInBackground(String... params) {
            return services.getProperty( language, UserPrefs.getLong(HomeActivity.this,
                    UserPrefs.UserPrefKey.USER_ID, 0)  );
        }

        @Override
        protected void onPostExecute( PropertyList s) {
            super.onPostExecute(s);

            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog.dismiss();
            }

            // Any non-null response replaces propertyList, even an empty one, while a null
            // response keeps the old list but still shows the watermark.
            if (s != null) {
                propertyList = s;
                if (s.getPropertyList() != null && s.getPropertyList().size() > 0) {
                    if (propertyAdapter != null) {
                        // An existing adapter gets the new data and the current adverts; otherwise
                        // one is built and attached to the list.
                        homeListView.invalidate();
                        propertyAdapter.setData(s, advertiseList);
                    } else {
                        propertyAdapter = new PropertyAdapter(HomeActivity.this, s, advertiseList);
                        homeListView.setAdapter(propertyAdapter);
                    }
                    homeListView.setVisibility(View.VISIBLE);
                    watermarkView.setVisibility(View.GONE);
                    filterLayout.setVisibility(View.VISIBLE);
                } else {
                    watermarkView.setVisibility(View.VISIBLE);
                    filterLayout.setVisibility(View.GONE);
                    homeListView.setVisibility(View.GONE);
                }
                // Sign-in menu clicks come back only after a non-null response, undoing the detach
                // done at logout.
                signInMenu.setOnClickListener(HomeActivity.this);
            } else {
                watermarkView.setVisibility(View.VISIBLE);
                filterLayout.setVisibility(View.GONE);
                homeListView.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(HomeActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.progress_dlg_loading));
            progressDialog.setStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if(propertyTask != null) propertyTask.cancel(true);
                }
            });
        }
    }

    /**
     * Asks the server to delete the push key for the user id and, on a result of 1, wipes the
     * local session and resets the screen to its signed-out state.
     */
    private class LogoutTask extends AsyncTask<Long, Void, Integer> {
        ProgressDialog progressDialog = null;
        long userId;
        String deviceId;

        public LogoutTask(long userId, String deviceId) {
            this.userId = userId;
            this.deviceId = deviceId;
        }

        @Override
        protected Integer doInBackground(Long... params) {
            // Runs on the worker thread; only the stored user id is sent.
            return new RegisterService().deleteGcmKey(userId);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(HomeActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.progress_dlg_signin_out));
            progressDialog.setStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if(logoutTask != null) logoutTask.cancel(true);
                }
            });
        }

        @Override
        protected void onPostExecute(Integer code) {
            super.onPostExecute(code);
            progressDialog.dismiss();
            // Only a result of exactly 1 counts as success; any other value leaves the session in
            // place and shows an error dialog.
            if (code == 1) {
                signInMenu.setOnClickListener(null);
                UserPrefs.setLong(HomeActivity.this, UserPrefs.UserPrefKey.USER_ID, 0);
                UserPrefs.setString(HomeActivity.this, UserPrefs.UserPrefKey.USER_CONTACT_NUMBER, "");
                UserPrefs.setString(HomeActivity.this, UserPrefs.UserPrefKey.USER_NAME, "");
                UserPrefs.setLong(HomeActivity.this, UserPrefs.UserPrefKey.BOOK_OWNER_DETAIL_ID, 0);
                // The language and the dialog flag are written after clearAll, so they survive
                // whatever it removed and the language dialog does not reappear.
                UserPrefs.clearAll(HomeActivity.this);
                UserPrefs.setString(HomeActivity.this, UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD, languageCode);
                UserPrefs.setBoolean(HomeActivity.this, UserPrefs.UserPrefKey.LAN_DIALOGUE, true);
                NotificationStore.getInstance().clearAll(HomeActivity.this);
                // Re-registration runs after the session is cleared, and resetTitle then switches
                // the title and menus to the signed-out state.
                registerDevice();
                resetTitle();
            } else {
                showMessageDialog(getResources().getString(R.string.went_wrong));
            }
        }
    }

    /**
     * Sends the stored push registration id and device id to the server; the result is ignored and
     * only connectivity is checked afterwards.
     */
    public class GcmRegisterTask extends AsyncTask<Void, Void, Integer> {

        private HomeListServices homeListServices;
        String propertyRegId = "";
        String deviceId = "";

        public GcmRegisterTask( String propertyRegId, String deviceId ) {
            this.propertyRegId = propertyRegId;
            this.deviceId = deviceId;
            homeListServices = new HomeListServices();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return homeListServices.getGCMTask(propertyRegId, deviceId);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if (!NetworkUtils.isConnected(HomeActivity.this)) {
                showNoInternetMessage();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
