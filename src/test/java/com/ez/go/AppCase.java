package com.ez.go;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ez.go.app.AssShPref;
import com.ez.go.utils.Constant;
import com.ez.go.utils.CustomToast;
import com.ez.go.utils.SecureUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import stubserver.EzgoServer;

/** What the job tests share: the backend's stand-in, users made through it, and waiting on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    private static Toast seenToast;

    private static final AtomicLong SEQ = new AtomicLong(System.nanoTime() % 100000000L);

    /** A user of the backend: name, password, phone, token, userId. */
    public static class User {
        public String name, pwd, phone, token, userId;
    }

    @BeforeClass
    public static void server() {
        EzgoServer.start(Integer.getInteger("ezgo.port", 18088));
    }

    @Before
    public void toastsAllowed() {
        CustomToast.canToast = true;
        seenToast = null;
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds: network answers come back on it. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until a new toast says the given text. */
    protected static void awaitToast(String text) {
        // a new toast: the same text may already stand from an earlier step
        await(() -> ShadowToast.getLatestToast() != seenToast && text.equals(ShadowToast.getTextOfLatestToast()));
        seenToast = ShadowToast.getLatestToast();
    }

    /** Clicks the button and returns the toast it shows at once (a field check), or null. */
    protected static String toastOf(Activity a, int button) {
        CustomToast.canToast = true;
        ShadowToast.reset();
        click(a, button);
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void awaitText(TextView view, String text) {
        await(() -> text.equals(view.getText().toString()));
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(app(), screen));
    }

    /** The next screen the app started, or fails. */
    protected static Intent started() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next == null) {
            fail("no screen started");
        }
        return next;
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        if (v == null) {
            fail("no view " + a.getResources().getResourceEntryName(id));
        }
        v.performClick();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Posts one action straight to the backend (setup that no screen of the test is about). */
    protected static JsonObject call(String action, String... keyValues) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(Constant.url(action)).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                in.transferTo(buf);
            }
            return JsonParser.parseString(buf.toString("UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected static String newPhone() {
        return "139" + String.format("%08d", SEQ.incrementAndGet() % 100000000L);
    }

    /**
     * Runs the steps while every request is answered with this body (an error page, say) in place of the
     * backend's; the backend then starts again, empty, so this comes last in a test.
     */
    protected static void answering(String body, Runnable steps) {
        int port = Integer.getInteger("ezgo.port", 18088);
        EzgoServer.stop();
        HttpServer broken;
        try {
            broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        broken.createContext("/", ex -> {
            ex.getRequestBody().readAllBytes();
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        broken.start();
        try {
            steps.run();
        } finally {
            broken.stop(0);
            EzgoServer.start(port);
        }
    }

    /** Lays the list out again at a new height without measuring it, as a frame after a size change does. */
    protected static void relayout(View list) {
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() + 1);
    }

    /** Registers a new user through the backend and returns it with its token. */
    protected static User newUser() {
        User u = new User();
        u.phone = newPhone();
        u.name = "u" + u.phone;
        u.pwd = "pass1234";
        call("serverLoginAction!smsCode", "phoneNumber", u.phone, "type", "1");
        JsonObject data = call("serverLoginAction!userRegister", "loginName", u.name,
                "loginPwd", SecureUtils.getMD5(u.pwd), "deviceType", "1",
                "verCode", EzgoServer.code(u.phone, 1), "phoneNumber", u.phone).getAsJsonObject("data");
        u.token = data.get("token").getAsString();
        u.userId = data.get("userId").getAsString();
        return u;
    }

    /** Makes the app act as this user, as a login would. */
    protected static User loginAs(User u) {
        AssShPref.putToken(app(), u.token);
        AssShPref.putUserId(app(), u.userId);
        return u;
    }

    /** A purchase in bidding made through the backend (cityId may be ""), one product per invoice type; its id. */
    protected static String purchase(User buyer, String cityId, String model, int... invoiceTypes) {
        return call("serverPurchaseAction!addPurchase", "token", buyer.token, "purchase",
                purchaseJson(cityId, model, invoiceTypes)).getAsJsonObject("data").get("purchaseId").getAsString();
    }

    protected static String purchaseJson(String cityId, String model, int... invoiceTypes) {
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (int t : invoiceTypes) {
            JsonObject g = JsonParser.parseString("{productodel:'" + model + "',producttandard:'标准',measurementUnit:'5',"
                    + "unit:'个',productBrand:'牌',remark:'',qualityGuarantee:'1'}").getAsJsonObject();
            g.addProperty("invoiceType", t);
            list.add(g);
        }
        JsonObject p = new JsonObject();
        p.add("productList", list);
        p.addProperty("cityId", cityId);
        return p.toString();
    }

    /** Hands the result the finished screen set back to the caller that started it with request. */
    protected static void answer(Activity caller, Intent request, Activity finished) {
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Opens the city list the caller started with request, taps the named city and hands it back. */
    protected static void pickCity(Activity caller, Intent request, String name) {
        Activity cities = open(com.ez.go.ui.ezgo.CityActivity.class, request);
        android.widget.ListView list = cities.findViewById(R.id.city_list);
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.express_name)).getText().toString())) {
                row.findViewById(R.id.exp_firm_item).performClick();
                answer(caller, request, cities);
                return;
            }
        }
        fail("no city " + name);
    }

    /**
     * Like await, but moves the clock while it runs the main looper, so animations that repost themselves
     * (pull-to-refresh headers scrolling) finish instead of spinning; returns once cond holds and no task is due.
     */
    protected static void settle(BooleanSupplier cond) {
        org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            for (int i = 0; i < 100 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            if (looper.isIdle() && cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
