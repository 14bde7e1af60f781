/*
 * Shows a list of payment choices for one payment type and starts the PayActivity payment screen
 * for the item the user picks. onCreate applies the stored language and inflates the layout, then
 * reads the payment type and amount from the intent. Card types get a fixed list of card names,
 * while net banking loads its banks from PaymentService in a BankListTask. A list click builds an
 * OnlineTransaction, saves it on the server in a TransactionSaveTask and at once launches
 * PayActivity, whose result is passed back to the caller before this activity finishes. The shared
 * fields paymentType, cardNames and banks decide what a click position refers to.
 */
package com.mm.propertymanager.activities;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.atom.mobilepaymentsdk.PayActivity;
import com.obdaNor.builders.Bank;
import com.obdaNor.builders.BankList;
import com.obdaNor.builders.CalculatedHashFromServer;
import com.obdaNor.builders.OnlineTransaction;
import com.obdaNor.builders.PaymentType;
import com.mm.propertymanager.R;
import com.mm.propertymanager.adapters.BankAdapter;
import com.mm.propertymanager.adapters.StringAdapter;
import com.mm.propertymanager.prefs.UserPrefs;
import com.mm.propertymanager.prefs.UserPrefs.UserPrefKey;
import com.mm.propertymanager.progress.ProgressDialog;
import com.mm.propertymanager.support.ConfirmDialog;
import com.mm.propertymanager.support.FormatUtils;
import com.mm.propertymanager.support.NetworkUtils;
import com.evbeVex.webServiceClasses.PaymentService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Receives both list item clicks and ConfirmDialog button clicks, so the two paths share the click
 * debounce and the dialog flags below.
 */
public class PaymentTypeListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, ConfirmDialog.ButtonClickListener {

    TextView headerText;
    ListView optionsList;
    BankAdapter bankAdapter;
    StringAdapter optionAdapter;
    ArrayList<String> cardNames;
    PaymentType paymentType;
    /**
     * Rows of the net banking list; a click position indexes it directly, so it must hold the same
     * banks, in the same order, as the list adapter.
     */
    ArrayList<Bank> banks;
    /**
     * Maps bank name to bank id and is filled only by BankXmlTask; a repeated name keeps the id
     * parsed last.
     */
    HashMap<String, String> bankNameToId;
    BankXmlTask bankXmlTask;
    LinearLayout mainLayout;
    ConfirmDialog messageDialog;
    TransactionSaveTask transactionTask;
    /**
     * Shared by onItemClick and onButtonClick, so a click in either place within 500 ms of the
     * last accepted click is dropped.
     */
    private long lastClickTime = 0;
    boolean finishPending = false;
    BankListTask bankListTask;
    String language;

    /**
     * Payment variables
     */
    String merchantId = "", amount = "";
    /**
     * Holds the id the server returned for the last saved transaction; it stays 0 until a
     * TransactionSaveTask succeeds.
     */
    long serverTransactionId = 0l;
    String loginId = "";
    String password = "";
    String prodId = "";
    /**
     * Set when the bank list comes back null or empty; the next txtKeepEditing click then finishes
     * the activity.
     */
    boolean bankLoadFailed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing preference reads as empty and falls into the else branch, which stores and
        // applies en. Either way applyLocale runs with a non-empty code and inflates the layout
        // before bindViews looks up views.
        language = UserPrefs.getString(PaymentTypeListActivity.this, UserPrefKey.LANGUAGE_TO_LOAD, "");
        if (language != null && !language.isEmpty()) {
            applyLocale(language);
        } else {
            if (UserPrefs.getString(PaymentTypeListActivity.this, UserPrefKey.LANGUAGE_TO_LOAD, "") == null || UserPrefs.getString(PaymentTypeListActivity.this, UserPrefKey.LANGUAGE_TO_LOAD, "").isEmpty()) {
                language = "en";
                UserPrefs.setString(PaymentTypeListActivity.this, UserPrefKey.LANGUAGE_TO_LOAD, language);
                applyLocale(language);
            }
        }
        // The caller must supply payType, because paymentType.equals is called below with no null
        // check. payAmount may be absent; the payment starters then show the invalid-amount
        // message.
        if (getIntent() != null && getIntent().getExtras() != null) {
            paymentType = (PaymentType) getIntent().getExtras().get("payType");
            amount = getIntent().getExtras().getString("payAmount");
        }
        bindViews();
        bindListeners();
        initDefaults();

        // Net banking needs the network before its bank list can load; offline, only a snackbar is
        // shown and the list gets no adapter. Card types need no network at this point.
        if (paymentType.equals(PaymentType.NETBANKING)) {
            if (!NetworkUtils.isConnected(PaymentTypeListActivity.this)) {
                showNoInternetMessage();
            } else {
                headerText.setText(getResources().getString(R.string.select_bank));
                bankListTask = new BankListTask(language);
                bankListTask.execute();
            }
        } else {
            showPaymentOptions(paymentType, null);
        }
    }

    /**
     * Looks up views in the layout that applyLocale inflated; onCreate calls applyLocale first, so
     * the lookups find them.
     */
    void bindViews() {
        mainLayout = (LinearLayout) findViewById(R.id.mainLinLayout);
        headerText = (TextView) findViewById(R.id.txtHeader);
        optionsList = (ListView) findViewById(R.id.bottom_Sheet_listView);
        // Any exception from the GoogleAPI setup is only printed, and the view lookups above are
        // already done.
        try {
            com.google.api.GoogleAPI.setHttpReferrer("http://code.google.com/p/google-api-translate-java/");
            com.google.api.GoogleAPI.setKey("YOUR_API_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the list for the given type. Card types rebuild cardNames from string resources and
     * set a new StringAdapter: CREDIT gets three names and DEBIT four, the last being the RuPay
     * entry. NETBANKING clears the card names and starts a BankListTask, whose result fills the
     * list later.
     */
    public void showPaymentOptions(PaymentType type, ArrayList<Bank> banks) {
        switch (type) {
            case CREDIT:
                if (cardNames != null) {
                    cardNames.clear();
                }
                paymentType = PaymentType.CREDIT;
                headerText.setText(getResources().getString(R.string.select_card));
                cardNames.add(getResources().getString(R.string.txt_visa));
                cardNames.add(getResources().getString(R.string.txt_maestro));
                cardNames.add(getResources().getString(R.string.txt_master));
                optionAdapter = new StringAdapter(PaymentTypeListActivity.this, cardNames);
                optionsList.setAdapter(optionAdapter);
                break;
            case DEBIT:
                optionAdapter = null;
                if (cardNames != null) {
                    cardNames.clear();
                }
                paymentType = PaymentType.DEBIT;
                headerText.setText(getResources().getString(R.string.select_card));
                cardNames.add(getResources().getString(R.string.txt_visa));
                cardNames.add(getResources().getString(R.string.txt_maestro));
                cardNames.add(getResources().getString(R.string.txt_master));
                cardNames.add(getResources().getString(R.string.txt_rupay));
                optionAdapter = new StringAdapter(PaymentTypeListActivity.this, cardNames);
                optionsList.setAdapter(optionAdapter);
                break;
            case NETBANKING:
                if (cardNames != null) {
                    cardNames.clear();
                }
                paymentType = PaymentType.NETBANKING;
                headerText.setText(getResources().getString(R.string.select_bank));
                try {
                    // Only en, hi or mr start a bank request; any other stored code matches no
                    // branch and leaves the list as it was. Should the preference read null,
                    // equals throws and the catch only prints it.
                    String lang = UserPrefs.getString(PaymentTypeListActivity.this, UserPrefKey.LANGUAGE_TO_LOAD, "");
                    if (lang.equals("en")) {
                        bankListTask = new BankListTask(lang);
                        bankListTask.execute();
                    } else if (lang.equals("hi")) {
                        bankListTask = new BankListTask(lang);
                        bankListTask.execute();
                    } else if (lang.equals("mr")) {
                        bankListTask = new BankListTask(lang);
                        bankListTask.execute();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * An empty code does nothing, not even inflate the layout. Otherwise the base context's
     * resource configuration is updated first, so later getResources lookups and the layout
     * inflated last both resolve strings in that language.
     */
    public void applyLocale(String lang) {
        if (!lang.equalsIgnoreCase("")) {
            Locale locale = new Locale(lang);
            // Setting the process default locale does not reach the payment dates: they are
            // formatted with Locale.ENGLISH.
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            setContentView(R.layout.pay_type_list_layout);
        }
    }


    void bindListeners() {
        optionsList.setOnItemClickListener(this);
    }

    /**
     * Each call replaces messageDialog, which onButtonClick dismisses. This activity is passed as
     * listener, so the dialog's buttons arrive in onButtonClick, and touching outside does not
     * close it.
     */
    public void showMessage(String message) {
        messageDialog = new ConfirmDialog(PaymentTypeListActivity.this, PaymentTypeListActivity.this, message, "", getResources().getString(R.string.btn_Ok), false, true);
        messageDialog.show();
        messageDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Init default values
     */
    void initDefaults() {
        // merchantId and prodId go into both the OnlineTransaction and the PayActivity intent;
        // loginId and password go only into the intent. The collections allocated here are read by
        // showPaymentOptions and onItemClick, so this must run before either; onCreate calls it
        // before showPaymentOptions.
        merchantId = "YOUR_MERCHANT_ID";
        loginId = "YOUR_LOGIN_ID";
        password = "YOUR_PASSWORD";
        prodId = "YOUR_PRODUCT_ID";
        cardNames = new ArrayList<>();
        banks = new ArrayList<>();
        bankNameToId = new HashMap<String, String>();
    }

    /**
     * The card (debit "DC", credit "CC") and net banking starters share one shape. Each validates
     * the amount, saves the transaction record on the server in the background, and at the same
     * time opens PayActivity with the same fields. The save result is not awaited before payment
     * starts.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    void startCardPayment(String cardName, String cardType) {
        // Only null or a trimmed value of exactly 0 is rejected. Grouping commas are then removed,
        // so " 1,250 " becomes 1250.
        if (amount != null && amount.trim() != null && !amount.trim().equals("0")) {
            String payAmount = amount.trim().replace(",", "");
            String currentDateTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH).format(new Date());
            // The id is the stored user id followed by the current time in milliseconds, joined as
            // text: user 42 at 123 ms gives 42123, and with no stored user the prefix is 0. The
            // same id goes to the server record and to PayActivity, which ties the two together.
            String transactionId = UserPrefs.getLong(PaymentTypeListActivity.this, UserPrefKey.USER_ID, 0L) + String.valueOf(System.currentTimeMillis());

            OnlineTransaction onlineTransaction = new OnlineTransaction();
            onlineTransaction.setMerchantId(merchantId);
            onlineTransaction.setTransactionAmount("0");
            onlineTransaction.setProdId(prodId);
            onlineTransaction.setTransactionCurrency("INR");
            onlineTransaction.setClientCode("007");
            onlineTransaction.setCustomerAccount("1234567890");
            onlineTransaction.setChannelId("INT");
            onlineTransaction.setAmount(payAmount);
            onlineTransaction.setTrancationId(transactionId);
            onlineTransaction.setDate(currentDateTime);
            onlineTransaction.setCardType(cardType);
            onlineTransaction.setCardAssociate(cardName);
            onlineTransaction.setCustomerName(UserPrefs.getString(PaymentTypeListActivity.this, UserPrefKey.USER_NAME, null));
            onlineTransaction.setCustomerEmailId(UserPrefs.getString(PaymentTypeListActivity.this, UserPrefKey.EMAIL, null));
            onlineTransaction.setCustomerMobileNo(UserPrefs.getString(PaymentTypeListActivity.this, UserPrefKey.USER_CONTACT_NUMBER, null));
            onlineTransaction.setBillingAddress(UserPrefs.getString(PaymentTypeListActivity.this, UserPrefKey.USER_ADDRESS, null));
            onlineTransaction.setOptionalUdf9("");
            // Card payments carry a card type and associate and are flagged false; the net banking
            // starter carries a bank id and flags true instead.
            onlineTransaction.setBankFlag(false);

            onlineTransaction.setSurCharge("NO");
            // Runs in the background while PayActivity is launched just below; its result only
            // sets serverTransactionId or shows a toast.
            transactionTask = new TransactionSaveTask(onlineTransaction);
            transactionTask.execute();

            Intent intent = new Intent(PaymentTypeListActivity.this, PayActivity.class);
            intent.putExtra("merchantId", merchantId);
            intent.putExtra("txnscamt", "0");
            intent.putExtra("loginid", loginId);
            intent.putExtra("password", password);
            intent.putExtra("prodid", prodId);
            intent.putExtra("txncurr", "INR");
            intent.putExtra("clientcode", "007");
            intent.putExtra("custacc", "1234567890");
            intent.putExtra("channelid", "INT");
            intent.putExtra("amt", payAmount);
            intent.putExtra("txnid", transactionId);
            intent.putExtra("date", currentDateTime);
            intent.putExtra("cardtype", cardType);
            intent.putExtra("cardAssociate", cardName);
            intent.putExtra("surcharge", "NO");
            intent.putExtra("ru", "https://payment.atomtech.in/mobilesdk/param");
            intent.putExtra("customerName", UserPrefs.getString(PaymentTypeListActivity.this, UserPrefKey.USER_NAME, null));
            intent.putExtra("customerEmailID", UserPrefs.getString(PaymentTypeListActivity.this, UserPrefKey.EMAIL, null));
            intent.putExtra("customerMobileNo", UserPrefs.getString(PaymentTypeListActivity.this, UserPrefKey.USER_CONTACT_NUMBER, null));
            intent.putExtra("billingAddress", UserPrefs.getString(PaymentTypeListActivity.this, UserPrefKey.USER_ADDRESS, null));
            intent.putExtra("optionalUdf9", "OPTIONAL DATA 2");
            // Request code 1 is the one onActivityResult passes back to the caller.
            startActivityForResult(intent, 1);
        } else {
            // Activity.isDestroyed exists from API 17, the level named in TargetApi. The message
            // is skipped on a destroyed activity, where showing a dialog would fail.
            if (!this.isDestroyed())
                showMessage(getResources().getString(R.string.enter_valid_amount));
        }
    }

    /**
     * Anchored on mainLayout; the message view is found by the support library's snackbar_text id
     * and its text set white.
     */
    public void showNoInternetMessage() {
        Snackbar snackbar = Snackbar
                .make(mainLayout, getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG);
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    void startNetBankingPayment(String bankId) {
        if (amount != null && amount.trim() != null && !amount.trim().equals("0")) {
            String payAmount = amount.trim().replace(",", "");
            String currentDateTime = FormatUtils.formatDateTime(new Date());
            String transactionId = UserPrefs.getLong(PaymentTypeListActivity.this, UserPrefKey.USER_ID, 0L) + String.valueOf(System.currentTimeMillis());

            OnlineTransaction onlineTransaction = new OnlineTransaction();
            onlineTransaction.setMerchantId(merchantId);
            onlineTransaction.setTransactionAmount("0");
            onlineTransaction.setProdId(prodId);
            onlineTransaction.setTransactionCurrency("INR");
            onlineTransaction.setClientCode("007");
            onlineTransaction.setCustomerAccount("1234567890");
            onlineTransaction.setAmount(payAmount);
            onlineTransaction.setTrancationId(transactionId);
            onlineTransaction.setDate(currentDateTime);
            onlineTransaction.setBankId(bankId);
            onlineTransaction.setCustomerName(UserPrefs.getString(PaymentTypeListActivity.this, UserPrefKey.USER_NAME, null));
            onlineTransaction.setCustomerEmailId(UserPrefs.getString(PaymentTypeListActivity.this, UserPrefKey.EMAIL, null));
            onlineTransaction.setCustomerMobileNo(UserPrefs.getString(PaymentTypeListActivity.this, UserPrefKey.USER_CONTACT_NUMBER, null));
            onlineTransaction.setBillingAddress(UserPrefs.getString(PaymentTypeListActivity.this, UserPrefKey.USER_ADDRESS, null));
            onlineTransaction.setOptionalUdf9("");
            onlineTransaction.setBankFlag(true);

            onlineTransaction.setSurCharge("NO");
            transactionTask = new TransactionSaveTask(onlineTransaction);
            transactionTask.execute();

            Intent intent = new Intent(PaymentTypeListActivity.this, PayActivity.class);
            intent.putExtra("merchantId", merchantId);
            intent.putExtra("txnscamt", "0");
            intent.putExtra("loginid", loginId);
            intent.putExtra("password", password);
            intent.putExtra("prodid", prodId);
            intent.putExtra("txncurr", "INR");
            intent.putExtra("clientcode", "007");
            intent.putExtra("custacc", "1234567890");
            intent.putExtra("amt", payAmount);
            intent.putExtra("txnid", transactionId);
            intent.putExtra("date", currentDateTime);
            intent.putExtra("bankid", bankId);
            intent.putExtra("surcharge", "NO");
            intent.putExtra("ru", "https://payment.atomtech.in/mobilesdk/param");
            intent.putExtra("customerName", UserPrefs.getString(PaymentTypeListActivity.this, UserPrefKey.USER_NAME, null));
            intent.putExtra("customerEmailID", UserPrefs.getString(PaymentTypeListActivity.this, UserPrefKey.EMAIL, ""));
            intent.putExtra("customerMobileNo", UserPrefs.getString(PaymentTypeListActivity.this, UserPrefKey.USER_CONTACT_NUMBER, null));
            intent.putExtra("billingAddress", UserPrefs.getString(PaymentTypeListActivity.this, UserPrefKey.USER_ADDRESS, ""));
            intent.putExtra("optionalUdf9", "OPTIONAL DATA 1");
            startActivityForResult(intent, 1);
        } else {
            if (!this.isDestroyed())
                showMessage(getResources().getString(R.string.enter_valid_amount));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result finishes this activity. Only request 1 with data passes PayActivity's
        // resultCode and data on to the activity that started this one; otherwise no result is
        // set.
        if (requestCode == 1) {
            if (data != null) {
                //transaction details
                setResult(resultCode, data);
                finish();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Parses banks from the XML document at xmlUrl on a worker thread while a spinner that cannot
     * be cancelled is shown, then redraws the options for the current payment type. xmlUrl and
     * activity must be set before execute, because onPreExecute already reads activity.
     */
    public class BankXmlTask extends AsyncTask<Void, Void, Void> {
        String xmlUrl;
        PaymentTypeListActivity activity;
        private ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document doc = builder.parse(xmlUrl);
                // Each child of every RESPONSE element is taken as a bank: the text of its first
                // attribute is the id and its text content is the name. Any exception, such as a
                // child with no attributes, stops parsing and is only printed; banks added before
                // it remain.
                NodeList xmlRecords = doc.getElementsByTagName("RESPONSE");
                for (int i = 0; i < xmlRecords.getLength(); i++) {
                    Node recordNode = xmlRecords.item(i);
                    for (int j = 0; j < recordNode.getChildNodes().getLength(); j++) {
                        String bankId = recordNode.getChildNodes().item(j).getAttributes().item(0).getTextContent();
                        String bankName = recordNode.getChildNodes().item(j).getTextContent();
                        activity.bankNameToId.put(bankName, bankId);
                        Bank bank = new Bank();
                        bank.setBankId(bankId);
                        bank.setBankName(bankName);
                        activity.banks.add(bank);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getResources().getString(R.string.progress_dlg_loading));
            progressDialog.setStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Runs on the UI thread once the spinner is gone, so showPaymentOptions can touch the
            // views.
            activity.showPaymentOptions(activity.paymentType, activity.banks);
        }
    }

    @Override
    protected void onDestroy() {
        // Running tasks are cancelled so their completion callbacks do less work against a
        // finished activity. A cancelled AsyncTask calls onCancelled instead of onPostExecute,
        // so their progress dialogs are dismissed here.
        if (bankXmlTask != null) {
            bankXmlTask.cancel(true);
        }
        if (bankListTask != null) {
            bankListTask.cancel(true);
            // progressDialog is assigned in onPreExecute, which runs when execute is called, and
            // each task here is executed right after it is built.
            bankListTask.progressDialog.dismiss();
        }
        if (transactionTask != null) {
            transactionTask.cancel(true);
            transactionTask.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A click less than 500 ms after the last accepted click is ignored. Clicks at 1000 ms and
        // 1300 ms start one payment; a third at 1600 ms is 600 ms after the accepted one and goes
        // through.
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        // paymentType decides which list the position refers to: cardNames for CREDIT and DEBIT,
        // which differ only in the CC or DC card type sent, or banks for NETBANKING.
        switch (paymentType) {
            case CREDIT:
                paymentType = PaymentType.CREDIT;
                startCardPayment(cardNames.get(position), "CC");
                break;
            case NETBANKING:
                paymentType = PaymentType.NETBANKING;
                startNetBankingPayment(banks.get(position).getBankId());
                break;
            case DEBIT:
                paymentType = PaymentType.DEBIT;
                startCardPayment(cardNames.get(position), "DC");
                break;
        }
    }

    @Override
    public void onButtonClick(View view) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        // Only the two dialog button ids are handled. Discard always closes the dialog and
        // finishes. Keep editing closes the dialog and finishes only when a bank load failed or a
        // finish is pending, resetting each flag it acts on.
        switch (view.getId()) {
            case R.id.txtDiscard:
                messageDialog.dismiss();
                finish();
                break;

            case R.id.txtKeepEditing:
                messageDialog.dismiss();
                if (bankLoadFailed) {
                    bankLoadFailed = false;
                    finish();
                }
                if (finishPending) {
                    finishPending = false;
                    finish();
                }
                break;
        }
    }

    /**
     * Fetches the bank list for languageCode from PaymentService while a spinner that cannot be
     * cancelled is shown; the execute parameters are not read.
     */
    public class BankListTask extends AsyncTask<String, Void, BankList> {

        String languageCode;
        private PaymentService service;
        private ProgressDialog progressDialog = null;

        public BankListTask(String languageCode) {
            this.languageCode = languageCode;
            service = new PaymentService();
        }

        @Override
        protected BankList doInBackground(String... params) {
            return fetchBanks(params);
        }

        protected BankList fetchBanks(String... params) {
            return service.getBankList(languageCode);
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        protected void onPostExecute(BankList result) {
            onBanksFetched(result);
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        protected void onBanksFetched(BankList result) {
            super.onPostExecute(result);
            // The dialog is dismissed only while the activity is alive and the dialog is showing.
            // A non-empty list replaces banks and feeds the adapter from the same list, so click
            // positions match; a null or empty result sets bankLoadFailed and shows the went_wrong
            // message.
            if (!PaymentTypeListActivity.this.isDestroyed() && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result != null && result.getBankList() != null && result.getBankList().size() > 0) {
                banks = result.getBankList();
                bankAdapter = new BankAdapter(PaymentTypeListActivity.this, result.getBankList());
                optionsList.setAdapter(bankAdapter);
            } else {
                bankLoadFailed = true;
                showMessage(getResources().getString(R.string.went_wrong));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PaymentTypeListActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.progress_dlg_loading));
            progressDialog.setStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Sends one OnlineTransaction to PaymentService.getOnlineSavedData and keeps the returned id.
     * The transaction comes from the constructor, since execute is called with no arguments.
     */
    private class TransactionSaveTask extends AsyncTask<OnlineTransaction, Void, CalculatedHashFromServer> {
        private PaymentService service;
        private ProgressDialog progressDialog = null;
        OnlineTransaction transaction;

        public TransactionSaveTask(OnlineTransaction transaction) {
            this.transaction = transaction;
            service = new PaymentService();
        }

        @Override
        protected CalculatedHashFromServer doInBackground(OnlineTransaction... params) {
            return fetchSavedData(params);
        }

        protected CalculatedHashFromServer fetchSavedData(OnlineTransaction... params) {
            return service.getOnlineSavedData(transaction);
        }

        @Override
        protected void onPostExecute(CalculatedHashFromServer result) {
            onSavedDataReceived(result);
        }

        protected void onSavedDataReceived(CalculatedHashFromServer result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // A null result shows a toast but does not stop the payment screen that was already
            // launched.
            if (result != null) {
                serverTransactionId = result.getId();
            } else {
                Toast.makeText(PaymentTypeListActivity.this, getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Unlike the other spinners this one stays cancelable, so pressing back dismisses it
            // and the listener cancels the task. onPostExecute then does not run and
            // serverTransactionId keeps its old value.
            progressDialog = new ProgressDialog(PaymentTypeListActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.progress_dlg_loading));
            progressDialog.setStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (transactionTask != null) {
                        transactionTask.cancel(true);
                    }
                }
            });
        }
    }
}
