package com.example.macbookpro.onapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.macbookpro.onapplication.api.PreferenceManager;
import com.example.macbookpro.onapplication.model.Cart;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {
    private ShopServer server;
    private CartManager cartManager;

    @Before
    public void setUp() throws Exception {
        server = Shop.server();
        cartManager = Shop.restartedCartManager();
    }

    /** A shirt at 120 baht with a picture on the server, and two pairs of jeans at 50. */
    private CartActivity openCartOfShirtAndTwoJeans() throws Exception {
        cartManager.addProduct(Shop.product(1, "เสื้อยืด", 120, server.baseUrl() + "images/product.png"));
        cartManager.addProduct(Shop.product(2, "กางเกงยีนส์", 50, ""));
        cartManager.addProduct(Shop.product(2, "กางเกงยีนส์", 50, ""));
        CartActivity activity = (CartActivity) Shop.launch();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void opensTheStoredCartWithRowsPictureAndTotal() throws Exception {
        CartActivity activity = openCartOfShirtAndTwoJeans();
        ListView list = activity.findViewById(R.id.listview);

        assertEquals(2, list.getChildCount());
        View shirt = list.getChildAt(0), jeans = list.getChildAt(1);
        assertEquals("เสื้อยืด", text(shirt, R.id.txt_name));
        assertEquals("ราคา : 120 บาท", text(shirt, R.id.txt_price));
        assertEquals("จำนวน : 2 ชิ้น", text(jeans, R.id.txt_quantity));
        assertEquals("ราคารวม : 100 บาท", text(jeans, R.id.txt_sub_total));
        assertEquals("ยอดรวม : 220 บาท", text(activity.getWindow().getDecorView(), R.id.txt_total));
        ImageView picture = shirt.findViewById(R.id.img);
        Shop.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
        assertNull(((ImageView) jeans.findViewById(R.id.img)).getDrawable());
    }

    @Test
    public void plusAndMinusChangeTheRowStoreTheCartAndMoveTheTotal() throws Exception {
        CartActivity activity = openCartOfShirtAndTwoJeans();
        ListView list = activity.findViewById(R.id.listview);
        TextView total = activity.findViewById(R.id.txt_total);

        list.getChildAt(1).findViewById(R.id.img_incease).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("จำนวน : 3 ชิ้น", text(list.getChildAt(1), R.id.txt_quantity));
        assertEquals("ยอดรวม : 270 บาท", total.getText().toString());

        list.getChildAt(1).findViewById(R.id.img_decease).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ราคารวม : 100 บาท", text(list.getChildAt(1), R.id.txt_sub_total));

        // at quantity 1 the row goes
        list.getChildAt(0).findViewById(R.id.img_decease).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        assertEquals("กางเกงยีนส์", text(list.getChildAt(0), R.id.txt_name));
        assertEquals("ยอดรวม : 100 บาท", total.getText().toString());

        Cart stored = Shop.restartedCartManager().getCart();
        assertEquals(1, stored.getCartItems().size());
        assertEquals(2, stored.getCartItems().get(0).getProduct().getProductId());
        assertEquals(2, stored.getCartItems().get(0).getQuantity());
    }

    @Test
    public void checkoutOfAnEmptyCartToastsAndOpensNoDialog() throws Exception {
        CartActivity activity = (CartActivity) Shop.launch();
        activity.findViewById(R.id.btn_order).performClick();
        assertEquals("กรุณาเลือกสินค้า", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void confirmedCheckoutPostsTheCartClearsItAndOpensPayment() throws Exception {
        new PreferenceManager(RuntimeEnvironment.getApplication()).setMemberID(7);
        CartActivity activity = openCartOfShirtAndTwoJeans();
        int orders = server.orders.size();

        activity.findViewById(R.id.btn_order).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Shop.settle();
        assertFalse(dialog.isShowing());
        assertEquals(orders, server.orders.size());

        activity.findViewById(R.id.btn_order).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("กางเกงยีนส์ : ( 2 ชิ้น ) ราคา 50 บาท"));
        assertTrue(message.getText().toString().endsWith("ยอดรวม : 220"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Shop.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PaymentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(orders + 1, server.orders.size());
        JsonObject order = server.orders.get(orders);
        assertEquals(220, order.get("total").getAsInt());
        assertEquals(7, order.get("member_id").getAsInt());
        assertEquals(2, order.getAsJsonArray("cartItems").size());
        assertEquals(2, order.getAsJsonArray("cartItems").get(1).getAsJsonObject().get("quantity").getAsInt());
        // the screen shows the cleared cart, so going back to it can't post the order again
        assertEquals(0, ((ListView) activity.findViewById(R.id.listview)).getChildCount());
        assertEquals("ยอดรวม : 0 บาท", text(activity.getWindow().getDecorView(), R.id.txt_total));
        activity.findViewById(R.id.btn_order).performClick();
        assertEquals("กรุณาเลือกสินค้า", ShadowToast.getTextOfLatestToast());
        assertTrue(Shop.restartedCartManager().getCart().getCartItems().isEmpty());
    }

    @Test
    public void checkoutThatTheServerRefusesOrCantReachToastsAndKeepsTheCart() throws Exception {
        CartActivity activity = openCartOfShirtAndTwoJeans();
        int orders = server.orders.size();
        // no member is remembered, and the server refuses the order
        activity.findViewById(R.id.btn_order).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shop.waitFor(() -> "กรุณาเข้าสู่ระบบก่อนสั่งซื้อ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(orders, server.orders.size());
        assertEquals(2, ((ListView) activity.findViewById(R.id.listview)).getChildCount());

        Shop.down();
        try {
            activity.findViewById(R.id.btn_order).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Shop.waitFor(() -> "การเชื่อมต่อมีปัญหา".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Shop.server();
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(2, Shop.restartedCartManager().getCart().getCartItems().size());
    }

    @Test
    public void backButtonAndMenuOpenTheirScreensAndTheCartEntryStays() throws Exception {
        CartActivity activity = (CartActivity) Shop.launch();
        int[] views = {R.id.btn_back, R.id.btnHome, R.id.btnPayment, R.id.btnHistory};
        Class<?>[] screens = {HomeActivity.class, HomeActivity.class, PaymentActivity.class, HistoryActivity.class};
        for (int i = 0; i < views.length; i++) {
            activity.findViewById(views[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertNotNull(activity.getPackageManager().resolveActivity(started, 0));
            assertNotNull(Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class), started).setup().get());
        }
        activity.findViewById(R.id.btnMycart).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
