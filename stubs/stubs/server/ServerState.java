// Stand-in replacement for the app's REST server: its in-memory state (loaded from stubs/seed.json at
// every start) and one method per service path, each answer computed from the state and the request.
package stubs.server;

import com.google.gson.Gson;
import com.obdaNor.builders.Advertise;
import com.obdaNor.builders.AdvertiseList;
import com.obdaNor.builders.Bank;
import com.obdaNor.builders.BankList;
import com.obdaNor.builders.CalculatedHashFromServer;
import com.obdaNor.builders.DetailView;
import com.obdaNor.builders.DetailViewPlotsData;
import com.obdaNor.builders.Entity;
import com.obdaNor.builders.NotificationEnum;
import com.obdaNor.builders.NotificationListModel;
import com.obdaNor.builders.NotificationModel;
import com.obdaNor.builders.OnlineTransaction;
import com.obdaNor.builders.Payment;
import com.obdaNor.builders.PersonalView;
import com.obdaNor.builders.PersonalViewList;
import com.obdaNor.builders.Property;
import com.obdaNor.builders.PropertyList;
import com.obdaNor.builders.PropertyOwnedDetail;
import com.obdaNor.builders.RegisterUserInfo;
import com.obdaNor.builders.Transaction;
import com.obdaNor.builders.TransactionView;
import com.obdaNor.builders.TransactionViewList;
import com.obdaNor.builders.User;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class ServerState {

    /** A plot booked by a client: the trade the app's PersonalView.id and Payment.tradeId name. */
    static class Booking {
        long id, entityId, clientId, brokerId;
        String date;
    }

    static class Seed {
        List<RegisterUserInfo> users = new ArrayList<>();
        List<Property> properties = new ArrayList<>();
        List<Advertise> adverts = new ArrayList<>();
        List<Entity> plots = new ArrayList<>();
        List<Booking> bookings = new ArrayList<>();
        List<Transaction> transactions = new ArrayList<>();
        List<NotificationModel> notifications = new ArrayList<>();
        List<Bank> banks = new ArrayList<>();
    }

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final String root;
    private final Seed db;
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final Map<String, String> issuedCodes = new HashMap<>();
    private final Map<String, String> devices = new HashMap<>();
    private final Map<Long, OnlineTransaction> onlineTransactions = new LinkedHashMap<>();

    ServerState(Path seedFile, String root) throws IOException {
        this.root = root;
        db = gson.fromJson(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8), Seed.class);
        for (Property p : db.properties) {
            p.setPicture(url(p.getPicture()));
            p.setLayoutPicture(url(p.getLayoutPicture()));
            p.setFileBaseUrl(root + "images/");
        }
        for (Advertise a : db.adverts) {
            a.setImage(url(a.getImage()));
        }
        for (Entity e : db.plots) {
            e.setEntityImage(url(e.getEntityImage()));
        }
    }

    private String url(String name) {
        return name == null || name.isEmpty() || name.startsWith("http") ? name : root + name;
    }

    String lastCode(String number) {
        return issuedCodes.get(number);
    }

    // ---- Advertise / Property ----

    AdvertiseList topThreeAdverts() {
        AdvertiseList list = new AdvertiseList();
        for (Advertise a : db.adverts) {
            if (!a.isDeactive()) list.getAdvList().add(a);
        }
        list.getAdvList().sort(Comparator.comparingInt(Advertise::getOrdreby));
        while (list.getAdvList().size() > 3) list.getAdvList().remove(3);
        return list;
    }

    PropertyList propertyList(long userId) {
        PropertyList list = new PropertyList();
        RegisterUserInfo u = user(userId);
        if (u != null) list.setUserName(u.getUserName());
        for (Property p : db.properties) {
            if (p.getPropertyStatus() == Property.PropertyStatus.DE) continue;
            int sold = 0;
            double min = 0, max = 0;
            List<Entity> plots = plotsOf(p.getPropertyId());
            for (Entity e : plots) {
                if (bookingOf(e.getEntityId()) != null) sold++;
                min = min == 0 ? e.getSellingCost() : Math.min(min, e.getSellingCost());
                max = Math.max(max, e.getSellingCost());
            }
            p.setTotalPlots(plots.size());
            p.setSoldPlots(sold);
            p.setRemainingPlots(plots.size() - sold);
            p.setMinprice(min);
            p.setMaxprice(max);
            list.getPropertyList().add(p);
        }
        list.getPropertyList().sort(Comparator.comparingInt(Property::getOrderby));
        return list;
    }

    // ---- Authenticate ----

    /** userId 0: registration (1 registered, code sent; 3 number taken); else profile update (2 updated; 3 number taken); 0 failed. */
    RegisterUserInfo addUser(RegisterUserInfo in) {
        if (in == null) return answer(0);
        String number = trim(in.getContactNumber());
        RegisterUserInfo u;
        if (in.getUserId() == 0) {
            if (number.isEmpty() || trim(in.getUserName()).isEmpty()) return answer(0);
            u = userByNumber(number);
            if (u != null && u.getStatusCode() != User.UserStatus.DA) return answer(3);
            if (u == null) {
                u = new RegisterUserInfo();
                u.setUserId(nextId(db.users.stream().mapToLong(RegisterUserInfo::getUserId).max().orElse(0)));
                u.setContactNumber(number);
                u.setTypeCode(User.UserType.US);
                u.setStatusCode(User.UserStatus.DA); // until the code is verified
                u.setDateOfRegistration(LocalDate.now().toString());
                db.users.add(u);
            }
            copyFields(in, u);
            issueCode(number);
            return profileOf(u, 1);
        }
        u = user(in.getUserId());
        if (u == null) return answer(0);
        if (!number.isEmpty() && !number.equals(u.getContactNumber())) {
            if (userByNumber(number) != null) return answer(3);
            u.setContactNumber(number);
        }
        copyFields(in, u);
        return profileOf(u, 2);
    }

    private void copyFields(RegisterUserInfo from, RegisterUserInfo to) {
        if (!trim(from.getUserName()).isEmpty()) to.setUserName(trim(from.getUserName()));
        to.setEmail(trim(from.getEmail()));
        to.setAddress(trim(from.getAddress()));
        to.setPanCardNumber(trim(from.getPanCardNumber()));
    }

    /** 1 code sent, 2 number not registered, 0 no number. */
    int resetOtp(String number) {
        number = trim(number);
        if (number.isEmpty()) return 0;
        if (userByNumber(number) == null) return 2;
        issueCode(number);
        return 1;
    }

    private void issueCode(String number) {
        String code = String.format("%06d", random.nextInt(1000000));
        pendingCodes.put(number, code);
        issuedCodes.put(number, code);
        // The SMS text the real server sends; VerificationCodeActivity.onNewIntent reads the code
        // from two characters after the ':' up to two characters before the end.
        System.out.println("Your verification code for " + number + " is: " + code + " .");
    }

    /** 1 verified (with the user's fields), 2 wrong code, 0 unknown user. */
    RegisterUserInfo authenticate(RegisterUserInfo in) {
        if (in == null) return answer(0);
        RegisterUserInfo u = trim(in.getContactNumber()).isEmpty() ? user(in.getUserId()) : userByNumber(trim(in.getContactNumber()));
        if (u == null) return answer(0);
        String code = pendingCodes.get(u.getContactNumber());
        if (code == null || !code.equals(trim(in.getOtpCode()))) return answer(2);
        pendingCodes.remove(u.getContactNumber());
        u.setStatusCode(User.UserStatus.AC);
        if (!trim(in.getGcmId()).isEmpty()) u.setGcmId(in.getGcmId());
        if (!trim(in.getDeviceId()).isEmpty()) u.setDeviceId(in.getDeviceId());
        return profileOf(u, 1);
    }

    /** The stored user with result 1 (and its bookings summed up); result 0 for an unknown id. */
    RegisterUserInfo profile(long userId) {
        RegisterUserInfo u = user(userId);
        return u == null ? answer(0) : profileOf(u, 1);
    }

    private RegisterUserInfo profileOf(RegisterUserInfo u, int result) {
        RegisterUserInfo c = gson.fromJson(gson.toJson(u), RegisterUserInfo.class);
        c.setResult(result);
        List<String> ids = new ArrayList<>();
        double outstanding = 0;
        String next = null;
        for (Booking b : bookingsOf(u.getUserId())) {
            ids.add(String.valueOf(b.entityId));
            PersonalView v = personalView(b);
            outstanding += v.getPayAmount();
            String due = nextPayDate(b);
            if (due != null && (next == null || due.compareTo(next) < 0)) next = due;
        }
        c.setCountProperty(ids.size());
        c.setPropertyIds(String.join(",", ids));
        c.setOutstandingAmount(outstanding);
        c.setNextInstallmentDate(next);
        return c;
    }

    private static RegisterUserInfo answer(int result) {
        RegisterUserInfo r = new RegisterUserInfo();
        r.setResult(result);
        return r;
    }

    /** 1 stored (the users on that device get the registration id), 0 no registration id. */
    int updateGcm(String registrationId, String deviceId) {
        if (trim(registrationId).isEmpty()) return 0;
        devices.put(deviceId, registrationId);
        for (RegisterUserInfo u : db.users) {
            if (!trim(deviceId).isEmpty() && deviceId.equals(u.getDeviceId())) u.setGcmId(registrationId);
        }
        return 1;
    }

    /** 1 logged out (push id and device dropped), 0 unknown user. */
    int logOut(long userId) {
        RegisterUserInfo u = user(userId);
        if (u == null) return 0;
        if (u.getDeviceId() != null) devices.remove(u.getDeviceId());
        u.setGcmId(null);
        u.setDeviceId(null);
        return 1;
    }

    // ---- Entity ----

    /** Plots of a property (the first path segment is the property id). */
    DetailView availableAndSold(long propertyId) {
        Property p = property(propertyId);
        if (p == null) return null;
        DetailView view = new DetailView();
        for (Entity e : plotsOf(p.getPropertyId())) {
            Booking b = bookingOf(e.getEntityId());
            DetailViewPlotsData row = new DetailViewPlotsData();
            row.setPlotName(e.getEntityName());
            row.setSqrFeet(e.getSqFeet());
            row.setRate(plain(e.getSellingCost()));
            row.setPropertyId(p.getPropertyId());
            row.setEntityId(e.getEntityId());
            if (b == null) {
                row.setUserId(p.getUserId());
                view.getArrListAvailPlots().add(row);
            } else {
                row.setClientId(b.clientId);
                row.setBrokerId(b.brokerId);
                row.setUserId(b.clientId);
                view.getArrListSoldPlots().add(row);
            }
        }
        return view;
    }

    /** Booking view of one plot; owner = the user named in the path, else the one who listed it. */
    PropertyOwnedDetail ownedDetail(long userId, long entityId) {
        Entity e = plot(entityId);
        if (e == null) return null;
        Property p = property(e.getPropertyId());
        Booking b = bookingOf(entityId);
        PropertyOwnedDetail d = new PropertyOwnedDetail();
        d.setPropertyId(e.getPropertyId());
        d.setEntityId(entityId);
        d.setEntityName(e.getEntityName());
        d.setEntityNumber(e.getEntityNumber());
        d.setEntityImage(e.getEntityImage());
        d.setEntityStatusCode(b == null ? Entity.StatusType.AV : Entity.StatusType.SO);
        d.setTypeCode(e.getTypeCode());
        d.setSqFeet(e.getSqFeet());
        d.setComertial(e.isComertial());
        d.setActualamount(e.getSellingCost());
        d.setSellingCost(e.getSellingCost());
        d.setSoldCost(e.getSoldCost());
        d.setDiscountAmount(e.getDiscountAmount());
        d.setPurchaseAmount(payable(e));
        d.setTokenAmount(e.getTokenAmount());
        d.setTotalInstallment(e.getTotalInstalment());
        d.setBrokerPercentage(e.getBrokerPercentage());
        double feet = parse(e.getSqFeet());
        d.setSqFeetCost(feet > 0 ? Math.round(e.getSellingCost() / feet) : 0);
        if (p != null) {
            d.setPropertyName(p.getName());
            d.setAddressname(p.getAddressname());
            d.setPicture(p.getPicture());
            d.setFileBaseUrl(p.getFileBaseUrl());
        }
        RegisterUserInfo owner = user(userId) != null ? user(userId) : p == null ? null : user(p.getUserId());
        if (owner != null) {
            d.setOwnerName(owner.getUserName());
            d.setOwnerNumber(owner.getContactNumber());
        }
        if (b != null) {
            double paid = paid(b);
            d.setId(b.id);
            d.setClientId(b.clientId);
            d.setBrokerId(b.brokerId);
            d.setStartDate(b.date);
            d.setDateOfRegistration(b.date);
            d.setEndDate(LocalDate.parse(b.date).plusMonths(e.getTotalInstalment()).toString());
            d.setNextPayDate(nextPayDate(b));
            d.setReceivedPayment(paid);
            d.setRemainingPayment(payable(e) - paid);
            d.setRemainingInstallment(Math.max(0, e.getTotalInstalment() - transactionsOf(b).size()));
            RegisterUserInfo broker = user(b.brokerId);
            if (broker != null) {
                d.setAssignedBrokerName(broker.getUserName());
                d.setBrokerNumber(broker.getContactNumber());
            }
        } else {
            d.setRemainingPayment(payable(e));
            d.setRemainingInstallment(e.getTotalInstalment());
        }
        return d;
    }

    /** The booked plot's amounts, owner and dates (null when the plot is not booked). */
    PersonalView detail(long entityId) {
        Booking b = bookingOf(entityId);
        return b == null ? null : personalView(b);
    }

    /** The plots the user bought or brokered. */
    PersonalViewList userEntities(long userId) {
        PersonalViewList list = new PersonalViewList();
        for (Booking b : bookingsOf(userId)) list.getPersonalList().add(personalView(b));
        return list;
    }

    private PersonalView personalView(Booking b) {
        Entity e = plot(b.entityId);
        Property p = property(e.getPropertyId());
        RegisterUserInfo client = user(b.clientId);
        List<Transaction> paid = transactionsOf(b);
        PersonalView v = new PersonalView();
        v.setId(b.id);
        v.setEntityId(e.getEntityId());
        v.setEntityName(e.getEntityName());
        v.setPropertyName(p == null ? null : p.getName());
        v.setSqrFeet(e.getSqFeet());
        v.setDate(b.date);
        v.setTotalAmount(payable(e));
        v.setPayAmount(payable(e) - paid(b));
        v.setLastInstallment(paid.isEmpty() ? 0 : paid.get(paid.size() - 1).getAmount());
        v.setImgUrl(e.getEntityImage() != null ? e.getEntityImage() : p == null ? null : p.getPicture());
        if (client != null) {
            v.setOwnerName(client.getUserName());
            v.setOwnerPhNumber(client.getContactNumber());
        }
        return v;
    }

    // ---- Transaction ----

    /** result 1 and the user's id when the number is a registered user's, else result 0. */
    CalculatedHashFromServer verifyClientNumber(String number) {
        CalculatedHashFromServer r = new CalculatedHashFromServer();
        RegisterUserInfo u = userByNumber(trim(number));
        if (u != null) {
            r.setResult(1);
            r.setId(u.getUserId());
        }
        return r;
    }

    BankList bankList(String language) {
        return bankList(language, db.banks);
    }

    private static BankList bankList(String language, List<Bank> banks) {
        BankList list = new BankList();
        list.setLanguage(language);
        list.getBankList().addAll(banks);
        return list;
    }

    /** The posted banks (by id) with their stored names, in the posted language; all banks if none posted. */
    BankList translateBanks(BankList posted) {
        List<Bank> banks = new ArrayList<>();
        if (posted != null && posted.getBankList() != null) {
            for (Bank item : posted.getBankList()) {
                for (Bank bank : db.banks) {
                    if (item != null && bank.getBankId().equals(item.getBankId())) banks.add(bank);
                }
            }
        }
        return bankList(posted == null ? null : posted.getLanguage(), banks.isEmpty() ? db.banks : banks);
    }

    /** Stores the online transaction: result 1 and its new id (result 0 without a body). */
    CalculatedHashFromServer addOnlineTransaction(OnlineTransaction t) {
        CalculatedHashFromServer r = new CalculatedHashFromServer();
        if (t == null) return r;
        long id = nextId(onlineTransactions.keySet().stream().mapToLong(Long::longValue).max().orElse(700000));
        onlineTransactions.put(id, t);
        r.setResult(1);
        r.setId(id);
        return r;
    }

    /**
     * 1 paid (a new booking for tradeId 0, the amount added to the trade), 2 plot already booked by
     * another user, 3 payment status not "Success", 0 unknown user, plot or trade, or a bad amount.
     */
    int addPayment(Payment pay) {
        if (pay == null) return 0;
        RegisterUserInfo u = user(pay.getUserId());
        Entity e = plot(pay.getEntityId());
        if (u == null || e == null) return 0;
        Booking b = pay.getTradeId() != 0 ? booking(pay.getTradeId()) : bookingOf(e.getEntityId());
        if (pay.getTradeId() != 0 && (b == null || b.entityId != e.getEntityId())) return 0;
        if (pay.getTradeId() == 0 && b != null && b.clientId != u.getUserId()) return 2;
        if (!"Success".equalsIgnoreCase(trim(pay.getStatus()))) {
            notify(u.getUserId(), NotificationEnum.PAYMENT_PAID_FAIL,
                    "Payment of Rs " + plain(pay.getAmount()) + " for " + e.getEntityName() + " failed.");
            return 3;
        }
        double remaining = b == null ? payable(e) : payable(e) - paid(b);
        if (pay.getAmount() <= 0 || pay.getAmount() > remaining + 0.005) return 0;
        if (b == null) {
            b = new Booking();
            b.id = nextId(db.bookings.stream().mapToLong(x -> x.id).max().orElse(500));
            b.entityId = e.getEntityId();
            b.clientId = u.getUserId();
            b.brokerId = pay.getBrokerId();
            b.date = LocalDate.now().toString();
            db.bookings.add(b);
            e.setStatusCode(Entity.StatusType.SO);
            e.setBuyerId(u.getUserId());
            e.setBuyerName(u.getUserName());
        }
        Transaction t = new Transaction();
        t.setId(nextId(db.transactions.stream().mapToLong(Transaction::getId).max().orElse(9000)));
        t.setTradeId(b.id);
        t.setUserId(u.getUserId());
        t.setAmount(pay.getAmount());
        t.setDate(LocalDateTime.now().format(STAMP));
        t.setPaymentId(pay.getPaymentId());
        t.setAtomBankTransactionId(pay.getAtomBankTransactionId());
        t.setAtomMerchantTransactionId(pay.getAtomMerchantTransactionId());
        t.setTypeCode(TransactionView.TypeCode.ONLINE);
        t.setText(transactionsOf(b).isEmpty() ? "Token amount" : "Instalment");
        t.setOtherDetails(pay.getOtherDetails());
        t.setPaidByName(u.getUserName());
        t.setInstallmentNumber(transactionsOf(b).size() + 1);
        db.transactions.add(t);
        notify(u.getUserId(), NotificationEnum.PAYMENT_PAID_SUCCESS,
                "Payment of Rs " + plain(pay.getAmount()) + " received for " + e.getEntityName() + ".");
        return 1;
    }

    /** Payments on the user's plots, newest first; entityId 0 = all the user's plots. */
    TransactionViewList transactionList(long userId, long entityId) {
        TransactionViewList list = new TransactionViewList();
        for (Booking b : bookingsOf(userId)) {
            if (entityId != 0 && b.entityId != entityId) continue;
            for (Transaction t : transactionsOf(b)) list.getTransList().add(transactionView(t, b));
        }
        list.getTransList().sort(Comparator.comparing(TransactionView::getAddtime).reversed());
        return list;
    }

    private TransactionView transactionView(Transaction t, Booking b) {
        Entity e = plot(b.entityId);
        Property p = property(e.getPropertyId());
        TransactionView v = new TransactionView();
        v.setTransactionId((int) t.getId());
        v.setAddedBy(t.getPaidByName());
        v.setAddtime(t.getDate());
        v.setTransactionDate(t.getDate().substring(0, 10));
        v.setTransactionAmount(t.getAmount());
        v.setTransactionText(t.getText());
        v.setOtherdetail(t.getOtherDetails());
        v.setPaymentId(t.getPaymentId());
        v.setTypeCode(t.getTypeCode());
        v.setEntityName(e.getEntityName());
        v.setPropertyName(p == null ? null : p.getName());
        return v;
    }

    /** The receipt URL of one of the user's transactions (null if none; user 0 = any). */
    String sendInvoice(long userId, long transactionId) {
        Transaction t = transaction(transactionId);
        if (t == null) return null;
        Booking b = booking(t.getTradeId());
        boolean mine = userId == 0 || t.getUserId() == userId || (b != null && (b.clientId == userId || b.brokerId == userId));
        return mine ? root + "receipts/receipt-" + transactionId + ".html" : null;
    }

    String receiptHtml(long transactionId) {
        Transaction t = transaction(transactionId);
        Booking b = t == null ? null : booking(t.getTradeId());
        if (b == null) return null;
        TransactionView v = transactionView(t, b);
        return "<html><body><h1>Payment receipt</h1><table>"
                + "<tr><td>Receipt no.</td><td>" + t.getId() + "</td></tr>"
                + "<tr><td>Date</td><td>" + t.getDate() + "</td></tr>"
                + "<tr><td>Paid by</td><td>" + t.getPaidByName() + "</td></tr>"
                + "<tr><td>Property</td><td>" + v.getPropertyName() + "</td></tr>"
                + "<tr><td>Plot</td><td>" + v.getEntityName() + "</td></tr>"
                + "<tr><td>Amount</td><td>Rs " + plain(t.getAmount()) + "</td></tr>"
                + "<tr><td>Mode</td><td>" + t.getTypeCode() + "</td></tr>"
                + "<tr><td>Payment id</td><td>" + t.getPaymentId() + "</td></tr>"
                + "</table></body></html>";
    }

    // ---- Notification ----

    /** Notifications for the user and for all users, newest first. */
    NotificationListModel notificationList(long userId) {
        NotificationListModel list = new NotificationListModel();
        for (NotificationModel n : db.notifications) {
            if (n.getLoginUserId() == 0 || n.getLoginUserId() == userId) list.getArrListNotification().add(n);
        }
        list.getArrListNotification().sort(Comparator.comparing(NotificationModel::getNotificationDate)
                .thenComparingLong(NotificationModel::getNotificationId).reversed());
        return list;
    }

    private void notify(long userId, NotificationEnum type, String text) {
        NotificationModel n = new NotificationModel();
        n.setNotificationId(nextId(db.notifications.stream().mapToLong(NotificationModel::getNotificationId).max().orElse(0)));
        n.setLoginUserId(userId);
        n.setNotificationType(type.name());
        n.setNotificationUserEnum(NotificationModel.NotificationUserEnum.CLIENT_USER);
        n.setNotificationText(text);
        n.setNotificationDate(LocalDate.now().toString());
        n.setAddByName(user(1) == null ? null : user(1).getUserName());
        db.notifications.add(n);
    }

    // ---- lookups ----

    private RegisterUserInfo user(long id) {
        for (RegisterUserInfo u : db.users) if (u.getUserId() == id) return u;
        return null;
    }

    private RegisterUserInfo userByNumber(String number) {
        for (RegisterUserInfo u : db.users) if (number.equals(u.getContactNumber())) return u;
        return null;
    }

    private Property property(long id) {
        for (Property p : db.properties) if (p.getPropertyId() == id) return p;
        return null;
    }

    private Entity plot(long id) {
        for (Entity e : db.plots) if (e.getEntityId() == id) return e;
        return null;
    }

    private List<Entity> plotsOf(long propertyId) {
        List<Entity> list = new ArrayList<>();
        for (Entity e : db.plots) if (e.getPropertyId() == propertyId) list.add(e);
        return list;
    }

    private Booking booking(long id) {
        for (Booking b : db.bookings) if (b.id == id) return b;
        return null;
    }

    private Booking bookingOf(long entityId) {
        for (Booking b : db.bookings) if (b.entityId == entityId) return b;
        return null;
    }

    private List<Booking> bookingsOf(long userId) {
        List<Booking> list = new ArrayList<>();
        for (Booking b : db.bookings) if (userId != 0 && (b.clientId == userId || b.brokerId == userId)) list.add(b);
        return list;
    }

    private Transaction transaction(long id) {
        for (Transaction t : db.transactions) if (t.getId() == id) return t;
        return null;
    }

    private List<Transaction> transactionsOf(Booking b) {
        List<Transaction> list = new ArrayList<>();
        for (Transaction t : db.transactions) if (t.getTradeId() == b.id) list.add(t);
        list.sort(Comparator.comparing(Transaction::getDate));
        return list;
    }

    private double paid(Booking b) {
        double sum = 0;
        for (Transaction t : transactionsOf(b)) sum += t.getAmount();
        return sum;
    }

    private static double payable(Entity e) {
        return e.getSellingCost() - e.getDiscountAmount();
    }

    /** One month per payment made after the booking date; null once the plot is paid for. */
    private String nextPayDate(Booking b) {
        Entity e = plot(b.entityId);
        if (payable(e) - paid(b) <= 0) return null;
        return LocalDate.parse(b.date).plusMonths(transactionsOf(b).size()).toString();
    }

    private static long nextId(long max) {
        return max + 1;
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(trim(s));
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private static String plain(double amount) {
        return BigDecimal.valueOf(amount).stripTrailingZeros().toPlainString();
    }
}
