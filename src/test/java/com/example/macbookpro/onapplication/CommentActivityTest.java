package com.example.macbookpro.onapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.macbookpro.onapplication.api.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = Shop.server();
    }

    private CommentActivity open(int productID) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("productID", productID);
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.title);
        Shop.waitFor(() -> title.length() > 0 || activity.isFinishing());
        return activity;
    }

    /** Rates, writes the comment and confirms it. */
    private static void comment(CommentActivity activity, float rating, String text) {
        ((RatingBar) activity.findViewById(R.id.simpleRatingBar)).setRating(rating);
        ((EditText) activity.findViewById(R.id.etDetail)).setText(text);
        activity.findViewById(R.id.btnSb).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void showsTheProductFromTheServer() throws Exception {
        CommentActivity activity = open(1);
        assertEquals("เสื้อยืด", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("เสื้อยืดผ้าฝ้าย สีขาว", ((TextView) activity.findViewById(R.id.detail)).getText().toString());
        ImageView picture = activity.findViewById(R.id.img);
        Shop.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void anUnknownProductToastsAndCloses() throws Exception {
        CommentActivity activity = open(99);
        assertTrue(activity.isFinishing());
        assertEquals("การเชื่อมต่อมีปัญหา", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuOpensItsScreens() throws Exception {
        CommentActivity activity = open(1);
        int[] entries = {R.id.btnHome, R.id.btnMycart, R.id.btnPayment, R.id.btnHistory};
        Class<?>[] screens = {HomeActivity.class, CartActivity.class, PaymentActivity.class, HistoryActivity.class};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void anEmptyCommentPutsAnErrorOnTheFieldAndSendsNothing() throws Exception {
        CommentActivity activity = open(1);
        activity.findViewById(R.id.btnSb).performClick();
        assertEquals("กรุณาแสดงความคิดเห็น", ((EditText) activity.findViewById(R.id.etDetail)).getError().toString());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void aRatedCommentIsKeptByTheServerAndClosesTheScreen() throws Exception {
        new PreferenceManager(RuntimeEnvironment.getApplication()).setMemberID(7);
        CommentActivity activity = open(1);
        int kept = server.comments.size();

        comment(activity, 3.5f, "ผ้าดี ใส่สบาย");

        Shop.waitFor(activity::isFinishing);
        assertEquals("บันทึกความคิดเห็นเรียบร้อย", ShadowToast.getTextOfLatestToast());
        Map<String, String> comment = server.comments.get(kept);
        assertEquals("1", comment.get("product_id"));
        assertEquals("7", comment.get("member_id"));
        assertEquals("3", comment.get("star"));
        assertEquals("ผ้าดี ใส่สบาย", comment.get("detail"));
    }

    @Test
    public void aCommentThatTheServerRefusesShowsItsMessageAndTheFormStays() throws Exception {
        CommentActivity activity = open(1);
        int kept = server.comments.size();

        comment(activity, 4, "ไม่ได้เข้าสู่ระบบ");

        Shop.waitFor(() -> "กรุณาเข้าสู่ระบบก่อนแสดงความคิดเห็น".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals(kept, server.comments.size());
        assertEquals("ไม่ได้เข้าสู่ระบบ", ((EditText) activity.findViewById(R.id.etDetail)).getText().toString());
    }
}
