package com.example.macbookpro.onapplication;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.example.macbookpro.onapplication.model.Product;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * What the tests share: the stand-in shop server that ApiUrl is pointed at, a restart of the
 * process-wide CartManager, products as the server sends them, and waiting on the main looper.
 */
final class Shop {
    private static ShopServer server;
    private static int port;

    /** Starts the stand-in server once, before ApiUrl reads its setting, and again on the same port after down(). */
    static ShopServer server() throws IOException {
        if (server == null) {
            server = ShopServer.start(port);
            System.setProperty("shop.baseurl", server.baseUrl());
            port = server.port();
        }
        return server;
    }

    static void down() throws IOException {
        server().stop();
        server = null;
    }

    /** A new CartManager, as after a restart of the app: it reads this test's application. */
    static CartManager restartedCartManager() throws Exception {
        Field instance = CartManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return CartManager.getInstance();
    }

    static Product product(int id, String name, int price, String picture) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("productId", id);
        json.put("productName", name);
        json.put("productPrice", price);
        json.put("productPicture", picture);
        return new Gson().fromJson(new Gson().toJson(json), Product.class);
    }

    /** Starts the activity that the manifest's MAIN/LAUNCHER entry names, through that entry. */
    static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Runs the main looper, where Ion and Picasso deliver, until done or about ten seconds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            step();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Lets requests that should not happen have their chance. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            step();
        }
    }

    private static void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(10);
    }
}
