/*
 * Collects an amount to pay toward either an owned property or a trade, checks it against limits,
 * then opens PaymentTypeListActivity for a debit, net-banking or credit payment and, when that
 * screen returns, posts the outcome to PaymentService. onCreate applies the stored language
 * through setLocale, which also sets the content view, so initViews can only run after it. The
 * intent extras decide whether propertyOwned or personalView drives the prefilled amount and the
 * limits. onActivityResult copies the returned status and ids into fields, submitPayment packs
 * them with user prefs into a Payment, and PaymentTask sends it off the main thread and shows the
 * reply as a dialog. Taps on dialog buttons come back through onButtonClick, which reads
 * paymentSuccessful and discardDialogShown to decide whether to stay, finish, or go to
 * PersonalViewActivity.
 */
package com.mm.propertymanager.activities;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdaNor.builders.Payment;
import com.obdaNor.builders.PaymentType;
import com.obdaNor.builders.PersonalView;
import com.obdaNor.builders.PropertyOwnedDetail;
import com.mm.propertymanager.R;
import com.mm.propertymanager.prefs.UserPrefs;
import com.mm.propertymanager.progress.ProgressDialog;
import com.mm.propertymanager.support.ConfirmDialog;
import com.mm.propertymanager.support.FormatUtils;
import com.evbeVex.webServiceClasses.PaymentService;

import java.util.Locale;

public class PaymentActivity extends AppCompatActivity implements View.OnClickListener, ConfirmDialog.ButtonClickListener {

    /**
     * All three request codes are 1 and onActivityResult never reads requestCode, so the chosen
     * method is kept in selectedPaymentType rather than being told apart by the code.
     */
    private static int debitRequestCode = 1;
    private static int netBankingRequestCode = 1;
    private static int creditRequestCode = 1;
    /**
     * Time of the last accepted tap from SystemClock.elapsedRealtime; onClick and onButtonClick
     * share it, so a tap in either within 500 ms of the previous accepted tap is ignored.
     */
    private long lastClickTime = 0;
    String languageCode;
    /**
     * Filled from the gateway result in onActivityResult and copied into the Payment by
     * submitPayment; status is rewritten to "Success" or "Failure" before sending, and paymentId
     * also appears in the result messages.
     */
    String status = "", paymentId = "", atomMerchantTransactionId = "", atomBankTransactionId = "";
    long hashPaymentId = 0;
    /**
     * Set by PaymentTask from the service reply; while true, the next tap on the dialog's
     * keep-editing button leaves for PersonalViewActivity.
     */
    boolean paymentSuccessful = false;
    /**
     * Marks that the open dialog is the discard prompt rather than a plain message, so
     * onButtonClick acts on discard or keep-editing only in that case.
     */
    boolean discardDialogShown = false;
    View actionBarView;
    TextView titleView;
    RelativeLayout backButton, addLayout;
    ImageView backScreenImage;

    LinearLayout mainLayout, paymentLayout, debitLayout, netBankingLayout, creditLayout, amountLayout;
    TextView paymentText, watermarkView;
    EditText amountEdit;
    ImageView debitArrow, netBankingArrow, creditArrow;
    CoordinatorLayout coordinatorLayout;
    PaymentTask paymentTask;
    PersonalView personalView;
    ConfirmDialog dialog;
    PaymentType selectedPaymentType;
    PropertyOwnedDetail propertyOwned;
    /**
     * Upper limit for the amount when propertyOwned is set; read from the "payableCost" extra, and
     * Bundle.getDouble gives 0 when the extra is absent.
     */
    double payableCost;

    /**
     * The owned property's token amount takes priority over personalView's pay amount; a missing
     * object or a non-positive amount shows "0". The selection call puts the cursor after the
     * formatted text so typing continues at the end.
     */
    private void prefillAmount() {
        if (propertyOwned != null) {
            if (propertyOwned.getTokenAmount() > 0) {
                amountEdit.setText(FormatUtils.formatAmount(propertyOwned.getTokenAmount()));
                amountEdit.setSelection(FormatUtils.formatAmount(propertyOwned.getTokenAmount()).length());
            } else {
                amountEdit.setText("0");
            }
        } else if (personalView != null && personalView.getPayAmount() > 0) {
            amountEdit.setText(FormatUtils.formatAmount(personalView.getPayAmount()));
            amountEdit.setSelection(FormatUtils.formatAmount(personalView.getPayAmount()).length());
        } else {
            amountEdit.setText("0");
        }
    }

    /**
     * Compares the prefilled amount with the current text after trimming and removing commas, so
     * "1,000" and "1000" count as equal; only a changed amount opens the discard prompt, otherwise
     * the screen finishes. A zero source amount, or neither object present, finishes at once.
     * isDestroyed needs API 17, which is why the method carries the TargetApi annotation, and it
     * keeps a dialog from being shown on a destroyed activity.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void handleBackPressed() {
        if (propertyOwned != null) {
            if (propertyOwned.getTokenAmount() != 0) {
                if (!FormatUtils.formatAmount(propertyOwned.getTokenAmount()).trim().replace(",", "").equals(amountEdit.getText().toString().trim().replace(",", ""))) {
                    if (!this.isDestroyed()) {
                        showDiscardDialog();
                    }
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else if (personalView != null) {
            if (personalView.getPayAmount() != 0) {
                if (!FormatUtils.formatAmount(personalView.getPayAmount()).trim().replace(",", "").equals(amountEdit.getText().toString().trim().replace(",", ""))) {
                    if (!this.isDestroyed()) {
                        showDiscardDialog();
                    }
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

    /**
     * Header views come from the custom action bar view inflated in onCreate and body views from
     * the layout set in setLocale, so both must exist before this runs. prefillAmount is called
     * only after amountEdit is found because it writes into it.
     */
    public void initViews() {

        titleView = (TextView) actionBarView.findViewById(R.id.title);
        titleView.setText(getResources().getString(R.string.payment));
        backScreenImage = (ImageView) actionBarView.findViewById(R.id.imgeExpenseBackScreen);
        addLayout = (RelativeLayout) actionBarView.findViewById(R.id.relAdd1);
        addLayout.setVisibility(View.GONE);
        backButton = (RelativeLayout) actionBarView.findViewById(R.id.backBtn);

        mainLayout = (LinearLayout) findViewById(R.id.mainLinLayout);
        paymentLayout = (LinearLayout) findViewById(R.id.linLayout_payment);
        amountLayout = (LinearLayout) findViewById(R.id.linLayout_Amount);
        debitLayout = (LinearLayout) findViewById(R.id.linLayout_Debit);
        netBankingLayout = (LinearLayout) findViewById(R.id.linLayout_NetBanking);
        creditLayout = (LinearLayout) findViewById(R.id.linLayout_Credit);

        paymentText = (TextView) findViewById(R.id.txtPayment);
        // The label ends with the currency string and a space so the editable amount reads as its
        // continuation.
        paymentText.setText(getResources().getString(R.string.txt_payment) + " " + getResources().getString(R.string.rs) + " ");
        amountEdit = (EditText) findViewById(R.id.edtAmount);
        prefillAmount();

        debitArrow = (ImageView) findViewById(R.id.imgDebitArrow);
        netBankingArrow = (ImageView) findViewById(R.id.imgNetBankingArrow);
        creditArrow = (ImageView) findViewById(R.id.imgCreditArrow);

        watermarkView = (TextView) findViewById(R.id.watermark);
        watermarkView.setVisibility(View.GONE);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

    }

    /**
     * With a non-empty code the default locale and the base context's resource configuration are
     * replaced before the layout is inflated, so the layout's strings resolve in that language.
     * setContentView runs in both cases, and onCreate relies on this method to set the layout.
     */
    public void setLocale(String language) {

        if (!language.equalsIgnoreCase("")) {
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            Configuration configuration = new Configuration();
            configuration.locale = locale;
            getBaseContext().getResources().updateConfiguration(configuration,
                    getBaseContext().getResources().getDisplayMetrics());
        }
        setContentView(R.layout.payment_layout);
    }

    /**
     * Only the back button and the three payment tiles are wired; all route into onClick, which
     * tells them apart by view id.
     */
    public void setClickListeners() {
        backButton.setOnClickListener(this);
        debitLayout.setOnClickListener(this);
        netBankingLayout.setOnClickListener(this);
        creditLayout.setOnClickListener(this);
    }

    /**
     * A one-button dialog that an outside tap cannot close; it replaces the dialog field, so
     * onButtonClick always dismisses the most recent dialog.
     */
    public void showMessage(String msg) {
        dialog = new ConfirmDialog(this, PaymentActivity.this, msg, "", getResources().getString(R.string.btn_Ok), false, true);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    public void onViewsReady() {

    }

    /**
     * discardDialogShown is set before showing so onButtonClick treats the button taps as the
     * discard prompt; neither an outside tap nor the back key closes it, so the user must pick a
     * button.
     */
    public void showDiscardDialog() {
        discardDialogShown = true;
        dialog = new ConfirmDialog(this, PaymentActivity.this, getResources().getString(R.string.message), getResources().getString(R.string.discard), getResources().getString(R.string.keepEditing), true, true);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }


    void submitPayment() {
        Payment payment = new Payment();
        String userTypeCode = UserPrefs.getString(PaymentActivity.this, UserPrefs.UserPrefKey.USER_TYPE_CODE, "");
        if (userTypeCode!=null && !userTypeCode.isEmpty() && userTypeCode.equals("")){
            payment.setBrokerId(UserPrefs.getLong(PaymentActivity.this, UserPrefs.UserPrefKey.USER_ID, 0));
            payment.setUserId(UserPrefs.getLong(PaymentActivity.this, UserPrefs.UserPrefKey.BOOK_OWNER_DETAIL_ID, 0));
        }else {
            payment.setBrokerId(0);
            payment.setUserId(UserPrefs.getLong(PaymentActivity.this, UserPrefs.UserPrefKey.USER_ID, 0));
        }
        // Commas are stripped before parsing; when the field is empty the amount is left unset on
        // the Payment.
        if (this.amountEdit != null && this.amountEdit.getText() != null && this.amountEdit.getText().toString().trim() != null && !this.amountEdit.getText().toString().trim().isEmpty()) {
            payment.setAmount(Double.parseDouble(this.amountEdit.getText().toString().trim().replace(",", "")));
        }
        payment.setHashPaymentId(this.hashPaymentId);
        payment.setPaymentId(this.paymentId);
        payment.setAtomBankTransactionId(this.atomBankTransactionId);
        payment.setAtomMerchantTransactionId(this.atomMerchantTransactionId);
        payment.setStatus(this.status);
        // The same status text is sent both as the status and as the error message.
        payment.setErrorMsg(this.status);
        // The trade id comes from personalView only when it has a non-zero id; otherwise 0 is
        // sent.
        if (personalView != null && personalView.getId() != 0) {
            payment.setTradeId(this.personalView.getId());
        } else {
            payment.setTradeId(0);
        }
        payment.setEntityId(UserPrefs.getLong(PaymentActivity.this, UserPrefs.UserPrefKey.PLOT_ENTITY_ID, 0));
        // A new task is made for each submission; the field keeps it so the progress dialog's
        // cancel listener can stop it.
        paymentTask = new PaymentTask(payment);
        paymentTask.execute();
    }


    /**
     * A result code of 1 means the payment screen returned a result; any other code, including a
     * back press there, only shows the cancelled toast and sends nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            if (data != null) {
                status = data.getStringExtra("status");
                // Keys and values are parallel arrays: the value for responseKeyArray[i] is
                // responseValueArray[i], so the value array must be at least as long as the key
                // array.
                String[] responseKeyArray = data.getStringArrayExtra("responseKeyArray");
                String[] responseValueArray = data.getStringArrayExtra("responseValueArray");

                if (responseKeyArray != null && responseValueArray != null) {
                    for (int i = 0; i < responseKeyArray.length; i++) {
                        if (responseKeyArray[i].trim().equals("")) {
                            paymentId = responseValueArray[i];
                        }
                        if (responseKeyArray[i].trim().equals("")) {
                            atomMerchantTransactionId = responseValueArray[i];
                        }
                        if (responseKeyArray[i].trim().equals("")) {
                            atomBankTransactionId = responseValueArray[i];
                        }
                    }
                }
                // Only the exact text "Transaction Successful!" (trimmed, case ignored) maps to
                // "Success"; any other wording counts as "Failure".
                if (status.trim().equalsIgnoreCase("Transaction Successful!")) {
                    status = "Success";
                } else {
                    status = "Failure";
                }

                // Runs for both outcomes, so the service also receives failed attempts along with
                // their ids.
                submitPayment();

            } else {
                Toast.makeText(PaymentActivity.this, getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(PaymentActivity.this, getResources().getString(R.string.atom_transaction_cancelled), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Routes the system back key through the same edited-amount check as the toolbar back button.
     */
    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    /**
     * Handles the ConfirmDialog buttons with the same 500 ms debounce as onClick. For txtDiscard,
     * the screen closes only when the dialog was the discard prompt, and whether it also finishes
     * depends on languageCode.
     */
    @Override
    public void onButtonClick(View view) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {
            case R.id.txtDiscard:
                dialog.dismiss();
                if (discardDialogShown) {
                    discardDialogShown = false;
                    if (languageCode.equalsIgnoreCase("")) {
                        dialog.dismiss();
                        finish();
                    } else {
                        dialog.dismiss();
                    }
                }
                break;
            // After a payment reply of 1, this button opens PersonalViewActivity with CLEAR_TOP,
            // so activities above an existing instance are removed, and passes
            // "fromPaymentSuccessful" as true before finishing this screen.
            case R.id.txtKeepEditing:
                dialog.dismiss();
                if (paymentSuccessful) {
                    paymentSuccessful = false;

                    Intent intent = new Intent(this, PersonalViewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("fromPaymentSuccessful",true);
                    startActivity(intent);
                    finish();
                }
                if (discardDialogShown) {
                    discardDialogShown = false;
                    if (languageCode.equalsIgnoreCase("")) {
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * The typed amount without its commas, or null after the enter-valid-amount message when it is
     * not a number.
     */
    private Double typedAmount() {
        // Double.parseDouble also accepts forms such as "1e3", so these pass here as numbers and
        // go on to the limit checks.
        try {
            return Double.parseDouble(this.amountEdit.getText().toString().trim().replace(",", ""));
        } catch (NumberFormatException e) {
            showMessage(getResources().getString(R.string.enter_valid_amount));
            return null;
        }
    }

    /**
     * The three payment tiles run the same checks and differ only in payment type and request
     * code. The text must be non-empty and not exactly "0"; "0.0" passes this first test and is
     * then judged by the limits. With propertyOwned the amount must lie between the token amount
     * and payableCost, for example token 10000 and payableCost 50000: 5000 shows
     * equal_token_amount, 60000 shows less_then_remaining_amt, 20000 proceeds. Without it the
     * amount must lie between 500 and personalView's pay amount: with 2000, 400 is too low, 2500
     * too high, and 1500 proceeds.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View view) {

        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {
            case R.id.backBtn:
                handleBackPressed();
                break;
            case R.id.linLayout_Debit:
                if (this.amountEdit != null && this.amountEdit.getText() != null && this.amountEdit.getText().toString().trim() != null && !this.amountEdit.getText().toString().trim().isEmpty() && !this.amountEdit.getText().toString().trim().equalsIgnoreCase("0")) {
                    // A null here means typedAmount has already shown the invalid-amount message,
                    // so the case simply ends.
                    Double payAmount = typedAmount();
                    if (payAmount == null) {
                        break;
                    }
                    if (propertyOwned != null) {
                        if (payAmount >= propertyOwned.getTokenAmount()) {
                            if (payAmount <= payableCost) {
                                selectedPaymentType = PaymentType.DEBIT;
                                Intent intent = new Intent(this, PaymentTypeListActivity.class);
                                intent.putExtra("payType", PaymentType.DEBIT);
                                // The amount is passed as the comma-free text, not the parsed
                                // double, so the next screen receives exactly what was typed.
                                intent.putExtra("payAmount", this.amountEdit.getText().toString().trim().replace(",", ""));
                                startActivityForResult(intent, debitRequestCode);
                            } else {
                                if (!this.isDestroyed()) {
                                    showMessage(getResources().getString(R.string.less_then_remaining_amt));
                                }
                            }
                        } else {
                            if (!this.isDestroyed()) {
                                showMessage(getResources().getString(R.string.equal_token_amount));
                            }
                        }
                    } else {
                        // This branch reads personalView without a null check, so it expects the
                        // "payObj" extra whenever propertyOwned is absent.
                        if (payAmount >= 500 && payAmount <= personalView.getPayAmount()) {
                            selectedPaymentType = PaymentType.DEBIT;
                            Intent intent = new Intent(this, PaymentTypeListActivity.class);
                            intent.putExtra("payType", PaymentType.DEBIT);
                            intent.putExtra("payAmount", this.amountEdit.getText().toString().trim().replace(",", ""));
                            startActivityForResult(intent, debitRequestCode);
                        } else if (payAmount < 500) {
                            if (!this.isDestroyed()) {
                                showMessage(getResources().getString(R.string.less_then_five_hundred));
                            }
                        } else {
                            if (!this.isDestroyed()) {
                                showMessage(getResources().getString(R.string.less_then_remaining_amt));
                            }
                        }
                    }
                } else {
                    if (!this.isDestroyed()) {
                        showMessage(getResources().getString(R.string.enter_valid_amount));
                    }
                }
                break;
            case R.id.linLayout_NetBanking:
                if (this.amountEdit != null && this.amountEdit.getText() != null && this.amountEdit.getText().toString().trim() != null && !this.amountEdit.getText().toString().trim().isEmpty() && !this.amountEdit.getText().toString().trim().equalsIgnoreCase("0")) {
                    Double payAmount = typedAmount();
                    if (payAmount == null) {
                        break;
                    }

                    if (propertyOwned != null) {
                        if (payAmount >= propertyOwned.getTokenAmount()) {
                            if (payAmount <= payableCost) {
                                selectedPaymentType = PaymentType.NETBANKING;
                                Intent intent = new Intent(this, PaymentTypeListActivity.class);
                                intent.putExtra("payType", PaymentType.NETBANKING);
                                intent.putExtra("payAmount", this.amountEdit.getText().toString().trim().replace(",", ""));
                                startActivityForResult(intent, netBankingRequestCode);
                            } else {
                                if (!this.isDestroyed()) {
                                    showMessage(getResources().getString(R.string.less_then_remaining_amt));
                                }
                            }
                        } else {
                            if (!this.isDestroyed()) {
                                showMessage(getResources().getString(R.string.equal_token_amount));
                            }
                        }
                    } else {
                        if (payAmount >= 500 && payAmount <= personalView.getPayAmount()) {
                            selectedPaymentType = PaymentType.NETBANKING;
                            Intent intent = new Intent(this, PaymentTypeListActivity.class);
                            intent.putExtra("payType", PaymentType.NETBANKING);
                            intent.putExtra("payAmount", this.amountEdit.getText().toString().trim().replace(",", ""));
                            startActivityForResult(intent, netBankingRequestCode);
                        } else if (payAmount < 500) {
                            if (!this.isDestroyed()) {
                                showMessage(getResources().getString(R.string.less_then_five_hundred));
                            }
                        } else {
                            if (!this.isDestroyed()) {
                                showMessage(getResources().getString(R.string.less_then_remaining_amt));
                            }
                        }
                    }
                } else {
                    if (!this.isDestroyed()) {
                        showMessage(getResources().getString(R.string.enter_valid_amount));
                    }
                }
                break;
            case R.id.linLayout_Credit:
                if (this.amountEdit != null && this.amountEdit.getText() != null && this.amountEdit.getText().toString().trim() != null && !this.amountEdit.getText().toString().trim().isEmpty() && !this.amountEdit.getText().toString().trim().equalsIgnoreCase("0")) {
                    Double payAmount = typedAmount();
                    if (payAmount == null) {
                        break;
                    }
                    if (propertyOwned != null) {
                        if (payAmount >= propertyOwned.getTokenAmount()) {
                            if (payAmount <= payableCost) {
                                selectedPaymentType = PaymentType.CREDIT;
                                Intent intent = new Intent(this, PaymentTypeListActivity.class);
                                intent.putExtra("payType", PaymentType.CREDIT);
                                intent.putExtra("payAmount", this.amountEdit.getText().toString().trim().replace(",", ""));
                                startActivityForResult(intent, creditRequestCode);
                            } else {
                                if (!this.isDestroyed()) {
                                    showMessage(getResources().getString(R.string.less_then_remaining_amt));
                                }
                            }
                        } else {
                            if (!this.isDestroyed()) {
                                showMessage(getResources().getString(R.string.equal_token_amount));
                            }
                        }
                    } else {
                        if (payAmount >= 500 && payAmount <= personalView.getPayAmount()) {
                            selectedPaymentType = PaymentType.CREDIT;
                            Intent intent = new Intent(this, PaymentTypeListActivity.class);
                            intent.putExtra("payType", PaymentType.CREDIT);
                            intent.putExtra("payAmount", this.amountEdit.getText().toString().trim().replace(",", ""));
                            startActivityForResult(intent, creditRequestCode);
                        } else if (payAmount < 500) {
                            if (!this.isDestroyed()) {
                                showMessage(getResources().getString(R.string.less_then_five_hundred));
                            }
                        } else {
                            if (!this.isDestroyed()) {
                                showMessage(getResources().getString(R.string.less_then_remaining_amt));
                            }
                        }
                    }
                } else {
                    if (!this.isDestroyed()) {
                        showMessage(getResources().getString(R.string.enter_valid_amount));
                    }
                }
                break;
        }
    }

    /**
     * The order matters: the locale step sets the content view, the custom action bar supplies the
     * header views, and the extras must be read before initViews because prefillAmount uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        languageCode = UserPrefs.getString(PaymentActivity.this, UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD, "");
        if (languageCode != null && !languageCode.isEmpty()) {
            setLocale(languageCode);
        } else {
            // When no language is stored, the empty code is saved and setLocale still runs,
            // because that call is also what sets the content view.
            if (UserPrefs.getString(PaymentActivity.this, UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD, "") == null || UserPrefs.getString(PaymentActivity.this, UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD, "").isEmpty()) {
                languageCode = "";
                UserPrefs.setString(PaymentActivity.this, UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD, languageCode);
                setLocale(languageCode);
            }
        }
        // The window resizes when the keyboard opens, and the keyboard stays hidden when the
        // screen first appears.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        actionBarView = getLayoutInflater().inflate(R.layout.action_bar_layout, null);
        getSupportActionBar().setCustomView(actionBarView);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        getSupportActionBar().setElevation(0);
        ((Toolbar) actionBarView.getParent()).setContentInsetsAbsolute(0, 0);

        // Either extra may be missing; Bundle.get returns null for an absent key, which leaves
        // that object null and sends the checks down the other branch.
        if (getIntent() != null && getIntent().getExtras() != null) {
            propertyOwned = (PropertyOwnedDetail) getIntent().getExtras().get("propertyOwned");
            personalView = (PersonalView) getIntent().getExtras().get("payObj");
            payableCost = getIntent().getExtras().getDouble("payableCost");
        }
        initViews();
        setClickListeners();
        onViewsReady();
    }


    /**
     * Runs the service call on a background thread; the progress dialog is shown in onPreExecute
     * and dismissed in onPostExecute, both on the UI thread.
     */
    private class PaymentTask extends AsyncTask<Payment, Void, Integer> {
        private ProgressDialog progressDialog = null;
        private PaymentService paymentService;
        Payment payment;

        public PaymentTask(Payment payment) {
            this.payment = payment;
            paymentService = new PaymentService();
        }

        /**
         * The varargs are ignored and the Payment given to the constructor is sent instead, which
         * is why execute() is called with no arguments.
         */
        protected Integer sendPayment(Payment... list) {
            return paymentService.getPaymentTask(payment);
        }

        /**
         * Service codes map to messages: 0 not paid, 1 accepted, 2 entity already booked, 3 a
         * failure text built for the stored language, anything else the generic error. With 1, the
         * text still depends on this activity's status field: "Success" gives the thank-you with
         * the amount and paymentId, otherwise the not-paid message.
         */
        protected void onPaymentResult(Integer status) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (status == 0) {
                paymentSuccessful = false;
                if (!PaymentActivity.this.isDestroyed()) {
                    showMessage(getResources().getString(R.string.amount_not_paid));
                }
            } else if (status == 1) {
                // Only code 1 sets paymentSuccessful, even when the gateway status was "Failure",
                // so keep-editing then still leads to PersonalViewActivity.
                paymentSuccessful = true;
                String paymentSuccessMessage;
                if (PaymentActivity.this.status.equalsIgnoreCase("Success")) {
                    paymentSuccessMessage = getResources().getString(R.string.txt_thanku) + "\n"
                            + getResources().getString(R.string.txt_your_payemnt) + " "
                            + getResources().getString(R.string.rs) + " "
                            + amountEdit.getText().toString().trim() + " "
                            + getResources().getString(R.string.txt_is_successful) + "\n"
                            + getResources().getString(R.string.txt_transaction_id) + " "
                            + paymentId;
                } else {
                    paymentSuccessMessage = getResources().getString(R.string.amount_not_paid);
                }
                if (!PaymentActivity.this.isDestroyed()) {
                    showMessage(paymentSuccessMessage);
                }
            } else if (status == 2) {
                paymentSuccessful = false;
                if (!PaymentActivity.this.isDestroyed()) {
                    showMessage(getResources().getString(R.string.entity_already_booked));
                }
            } else if (status == 3) {
                String paymentErrorMessage = "";
                String paymentErrorId = "";
                paymentSuccessful = false;
                String languageToLoad = UserPrefs.getString(PaymentActivity.this, UserPrefs.UserPrefKey.LANGUAGE_TO_LOAD, "");
                // A non-blank paymentId adds a reference-id line to the failure text; without it
                // only the amount line is shown.
                if (paymentId != null && !paymentId.trim().isEmpty()) {
                    if (languageToLoad.equals("")) {
                        paymentErrorMessage = "Your transaction of " + getResources().getString(R.string.rs) + " " + amountEdit.getText().toString().trim() + " is failed.\n";
                        paymentErrorId = "Reference id: " + paymentId;
                    } else if (languageToLoad.equals("")) {
                        paymentErrorMessage = getResources().getString(R.string.rs) + " " + amountEdit.getText().toString().trim() + " " + getResources().getString(R.string.txt_transaction_failed);
                        paymentErrorId = getResources().getString(R.string.txt_reference_id) + " " + paymentId;
                    } else if (languageToLoad.equals("")) {
                        paymentErrorMessage = getResources().getString(R.string.rs) + " " + amountEdit.getText().toString().trim() + " " + getResources().getString(R.string.txt_transaction_failed);
                        paymentErrorId = getResources().getString(R.string.txt_reference_id) + " " + paymentId;
                    }
                } else if (languageToLoad.equals("en")) {
                    paymentErrorMessage = "Your transaction of " + getResources().getString(R.string.rs) + " " + amountEdit.getText().toString().trim() + " is failed.\n";
                    paymentErrorId = "";
                } else if (languageToLoad.equals("")) {
                    paymentErrorMessage = getResources().getString(R.string.rs) + " " + amountEdit.getText().toString().trim() + " " + getResources().getString(R.string.txt_transaction_failed);
                    paymentErrorId = "";
                } else if (languageToLoad.equals("")) {
                    paymentErrorMessage = getResources().getString(R.string.rs) + " " + amountEdit.getText().toString().trim() + " " + getResources().getString(R.string.txt_transaction_failed);
                    paymentErrorId = "";
                }

                if (!PaymentActivity.this.isDestroyed()) {
                    showMessage(paymentErrorMessage + paymentErrorId);
                }
            } else {
                paymentSuccessful = false;
                if (!PaymentActivity.this.isDestroyed()) {
                    showMessage(getResources().getString(R.string.went_wrong));
                }
            }
        }


        @Override
        protected Integer doInBackground(Payment... params) {
            return sendPayment(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onPaymentResult(result);
        }

        /**
         * The progress dialog ignores outside taps, but if it is cancelled the listener cancels
         * the task with interruption; AsyncTask then calls onCancelled instead of onPostExecute,
         * so no result message is shown.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog is made on each run and kept in the task so onPaymentResult can dismiss
            // it.
            progressDialog = new ProgressDialog(PaymentActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.progress_dlg_loading));
            progressDialog.setStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (paymentTask != null)
                        paymentTask.cancel(true);
                }
            });
        }

    }
}
