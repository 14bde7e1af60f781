// Stand-in replacement for the app's REST server (the real one is not available here): a small working
// server on com.sun.net.httpserver with Gson and the app's own model classes. It answers every path the
// service classes (com.evbeVex.webServiceClasses) call under /api/, from in-memory state loaded from
// stubs/seed.json at each start (see ServerState). The one-time code the real server sends by SMS is
// printed on its console. It also serves the seed's images (/images/, files in stubs/server-images/)
// and the receipts SendInvoice points to (/receipts/).
package stubs.server;

import com.google.gson.Gson;
import com.obdaNor.builders.BankList;
import com.obdaNor.builders.OnlineTransaction;
import com.obdaNor.builders.Payment;
import com.obdaNor.builders.RegisterUserInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

public class FakeServer {

    private static final Path SEED = Paths.get("stubs", "seed.json");
    private static final Path IMAGES = Paths.get("stubs", "server-images");
    private static final Object NOT_FOUND = new Object();

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final String root;
    private final ServerState state;

    private FakeServer(HttpServer http) throws IOException {
        this.http = http;
        InetSocketAddress address = http.getAddress();
        root = "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
        state = new ServerState(SEED, root);
        http.createContext("/api/", this::api);
        http.createContext("/images/", this::image);
        http.createContext("/receipts/", this::receipt);
    }

    /** Starts on the loopback address; port 0 picks a free port. */
    public static FakeServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            FakeServer server = new FakeServer(http);
            http.start();
            return server;
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public static void main(String[] args) {
        FakeServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Server at " + server.baseUrl());
    }

    /** The base URL the app's WebServiceClient takes (system property webservice.uat.url). */
    public String baseUrl() {
        return root + "api/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last one-time code issued for the number (also printed on the console), or null. */
    public String lastCode(String number) {
        synchronized (state) {
            return state.lastCode(number);
        }
    }

    private void api(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().substring("/api/".length()).split("/", -1);
        String path = parts.length > 1 ? parts[0] + "/" + parts[1] : parts[0];
        String[] args = parts.length > 2 ? Arrays.copyOfRange(parts, 2, parts.length) : new String[0];
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Object answer;
        try {
            synchronized (state) {
                answer = answer(path, args, body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (answer == NOT_FOUND) {
            send(ex, 404, "text/plain", ("No such path: " + path).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One handler per path; args = the path segments after it, body = the POSTed JSON. */
    private Object answer(String path, String[] args, String body) {
        switch (path) {
            case "Advertise/TopThreeList":
                return state.topThreeAdverts();
            case "Property/List":                         // language / userId
                return state.propertyList(num(args, 1));
            case "Authenticate/AddUser":
                return state.addUser(gson.fromJson(body, RegisterUserInfo.class));
            case "Authenticate/AuthenticateUser":
                return state.authenticate(gson.fromJson(body, RegisterUserInfo.class));
            case "Authenticate/ResetUserOTP":             // contact number
                return state.resetOtp(str(args, 0));
            case "Authenticate/UserProfileAndPermission": // userId / language
                return state.profile(num(args, 0));
            case "Authenticate/UpdateGCM":                // registration id / device id
                return state.updateGcm(str(args, 0), str(args, 1));
            case "Authenticate/LogOut":                   // userId
                return state.logOut(num(args, 0));
            case "Entity/AvailableAndSoldList":           // propertyId / userId / language
                return state.availableAndSold(num(args, 0));
            case "Entity/UserEntityDetails":              // userId / language
                return state.userEntities(num(args, 0));
            case "Entity/DetailView":                     // userId / entityId / language
                return state.ownedDetail(num(args, 0), num(args, 1));
            case "Entity/Detail":                         // userId / entityId / language
                return state.detail(num(args, 1));
            case "Transaction/VerifyClientNumber":        // number / name / language
                return state.verifyClientNumber(str(args, 0));
            case "Transaction/GetBankList":               // language
                return state.bankList(str(args, 0));
            case "Transaction/BankList":
                return state.translateBanks(gson.fromJson(body, BankList.class));
            case "Transaction/AddOnlineTransaction":
                return state.addOnlineTransaction(gson.fromJson(body, OnlineTransaction.class));
            case "Transaction/AddPayment":
                return state.addPayment(gson.fromJson(body, Payment.class));
            case "Transaction/SendInvoice":               // userId / transactionId / language
                return state.sendInvoice(num(args, 0), num(args, 1));
            case "Transaction/List":                      // userId / entityId (0 = all) / language
                return state.transactionList(num(args, 0), num(args, 1));
            case "Notification/List":                     // userId / language
                return state.notificationList(num(args, 0));
            default:
                return NOT_FOUND;
        }
    }

    private void image(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/images/".length());
        Path file = IMAGES.resolve(name);
        if (name.contains("/") || name.contains("..") || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", "No such image".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "image/png", Files.readAllBytes(file));
        }
    }

    private void receipt(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/receipts/".length());
        String html = null;
        if (name.matches("receipt-\\d+\\.html")) {
            synchronized (state) {
                html = state.receiptHtml(Long.parseLong(name.replaceAll("\\D", "")));
            }
        }
        if (html == null) {
            send(ex, 404, "text/plain", "No such receipt".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String str(String[] args, int i) {
        return i < args.length ? args[i] : "";
    }

    private static long num(String[] args, int i) {
        try {
            return Long.parseLong(str(args, i).trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
}
