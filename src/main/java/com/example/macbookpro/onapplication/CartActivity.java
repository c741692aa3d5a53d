/*
 * Shows the shared shopping cart as an editable list, keeps the on-screen total in step with it,
 * and sends it to the server as an order. The Cart comes from the CartManager singleton, and the
 * adapter's plus and minus buttons change that same object in place. After each change they
 * persist it with CartManager.saveCart() and refresh the total with calculateTotal(). The order
 * button checks that the cart has items and asks for confirmation in a dialog listing each line.
 * Only then does checkoutCart() post the cart, and on success it empties the stored cart and opens
 * PaymentActivity.
 */
package com.example.macbookpro.onapplication;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.macbookpro.onapplication.api.ApiUrl;
import com.example.macbookpro.onapplication.api.PreferenceManager;
import com.example.macbookpro.onapplication.model.Cart;
import com.example.macbookpro.onapplication.model.CartItem;
import com.example.macbookpro.onapplication.model.Success;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.squareup.picasso.Picasso;

public class CartActivity extends AppCompatActivity {
    private static final String TAG = "CartActivity";
    private ListView listView;
    /**
     * This is the same object CartManager currently holds, so saveCart() persists edits made
     * through it. After a successful checkout it is reassigned, because clearCart() swaps in a new
     * Cart.
     */
    private Cart cart;
    private Button btnOrder;
    private TextView txtTotal;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        // getCart() reloads from SharedPreferences first, so the screen starts from the last saved
        // cart whenever one exists.
        cart = CartManager.getInstance().getCart();

        menu();


        btnOrder = findViewById(R.id.btn_order);
        txtTotal = findViewById(R.id.txt_total);
        listView = findViewById(R.id.listview);
        listView.setAdapter(new CartAdapter());

        Button btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CartActivity.this,HomeActivity.class);
                startActivity(intent);
            }
        });

        btnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null item list and an empty one are both treated as an empty cart: a toast
                // asks the user to pick products and no dialog is shown.
                if(cart.getCartItems()==null || cart.getCartItems().size()==0){
                    Toast.makeText(getApplicationContext(),"กรุณาเลือกสินค้า", Toast.LENGTH_SHORT).show();
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(CartActivity.this);
                String msg = "";
                // Each line shows the unit price, not price times quantity. The closing line shows
                // cart.getTotal(), which is current because calculateTotal() runs on load and
                // after every edit.
                for (CartItem item : cart.getCartItems()){
                    msg += item.getProduct().getProductName()+" : ( "+item.getQuantity()+" ชิ้น ) "+
                            "ราคา "+item.getProduct().getProductPrice()+" บาท \n";
                }
                msg += "-------------------------- \n";
                msg += "ยอดรวม : "+cart.getTotal();
                builder.setTitle("ยืนยันการสั่งซื้อ");
                builder.setMessage(msg);
                // The dialog can only be closed with its two buttons, and only the positive one
                // goes on to checkoutCart().
                builder.setCancelable(false);
                builder.setPositiveButton("ยันยันการสั่งซื้อ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        checkoutCart();
                    }
                });
                builder.setNegativeButton("ยกเลิก", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.show();
            }
        });

        // Runs last because it writes into txtTotal, which is assigned above. It also stores the
        // total in the cart, which the confirmation dialog reads.
        calculateTotal();
    }

    /**
     * Wires the shared bottom menu. The cart entry gets no listener, so tapping it on this screen
     * does nothing.
     */
    private void menu(){
        LinearLayout btnHome = findViewById(R.id.btnHome);
        LinearLayout btnPayment = findViewById(R.id.btnPayment);
        LinearLayout btnHistory = findViewById(R.id.btnHistory);

        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CartActivity.this,HomeActivity.class);
                startActivity(intent);
            }
        });

        btnPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CartActivity.this, PaymentActivity.class);
                startActivity(intent);
            }
        });

        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CartActivity.this, HistoryActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Recomputes the total from unit price times quantity instead of trusting the stored value,
     * and attaches the member id from PreferenceManager. These must come before the Gson
     * serialization, because the whole cart goes as one form field named "json" and the reply is
     * parsed into a Success. Example: 2 × 30 plus 1 × 45 sends a total of 105.
     */
    private void checkoutCart(){
        int price = 0;
        for (CartItem item : cart.getCartItems()) {
            price += (item.getProduct().getProductPrice() * item.getQuantity());
        }
        cart.setTotal(price);
        PreferenceManager pm = new PreferenceManager(getApplicationContext());
        cart.setMember_id(pm.getMemberID());

        String json = new Gson().toJson(cart);
        Log.d(TAG, "onClick: " + json);
        Ion.with(getApplicationContext())
                .load(ApiUrl.addCart())
                .setBodyParameter("json", json)
                .as(new TypeToken<Success>() {
                })
                .setCallback(new FutureCallback<Success>() {
                    @Override
                    public void onCompleted(Exception e, Success result) {
                        // On a connection error, or when the server reports that the order failed,
                        // the cart is left untouched. Only a successful order clears the cart, here
                        // and on this screen, and opens PaymentActivity.
                        if (e != null) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "การเชื่อมต่อมีปัญหา", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Log.d(TAG, "onCompleted: " + result.getMsg());
                        if (!result.getSuccess()) {
                            Toast.makeText(getApplicationContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(getApplicationContext(), "สั่งซื้อสำเร็จ!! แจ้งชำระเงินได้ที่นี่", Toast.LENGTH_SHORT).show();
                        CartManager.getInstance().clearCart();
                        // Re-read because clearCart() installed a new Cart. Without this the field
                        // would still point at the old items and the list would keep showing them.
                        cart = CartManager.getInstance().getCart();
                        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                        calculateTotal();

                        Intent intent = new Intent(CartActivity.this,PaymentActivity.class);
                        startActivity(intent);

                    }
                });
    }

    /**
     * Sums unit price times quantity and treats a null item list as zero, e.g. 3 × 25 plus 1 × 10
     * gives 85. The result is stored in the cart but not written to preferences here.
     */
    private void calculateTotal() {
        int price = 0;
        if (cart.getCartItems() != null) {
            for (CartItem item : cart.getCartItems()) {
                price += (item.getProduct().getProductPrice() * item.getQuantity());
            }
        }
        cart.setTotal(price);
        txtTotal.setText("ยอดรวม : " + cart.getTotal() + " บาท");

    }


    /**
     * Reads straight from the activity's cart field on every call. Reassigning that field and
     * calling notifyDataSetChanged(), as checkout does, is therefore enough to switch the list to
     * new contents.
     */
    private class CartAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return cart.getCartItems().size();
        }

        @Override
        public CartItem getItem(int position) {
            return cart.getCartItems().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Final so the click listeners below can update this row's subtotal view.
            final ViewHolder mHolder;
            // A row is inflated only when there is no view to recycle. A recycled row reuses the
            // holder kept in its tag, so all text and listeners below are reset for the new
            // position.
            if(convertView==null){
                mHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.list_item_cart,parent,false);
                mHolder.txtName = convertView.findViewById(R.id.txt_name);
                mHolder.txtPrice = convertView.findViewById(R.id.txt_price);
                mHolder.txtQuantity = convertView.findViewById(R.id.txt_quantity);
                mHolder.txtSubTotal = convertView.findViewById(R.id.txt_sub_total);
                mHolder.img = convertView.findViewById(R.id.img);
                mHolder.imgDecease = convertView.findViewById(R.id.img_decease);
                mHolder.imgIncease = convertView.findViewById(R.id.img_incease);
                convertView.setTag(mHolder);
            }else{
                mHolder = (ViewHolder)convertView.getTag();
            }
            mHolder.txtName.setText(cart.getCartItems().get(position).getProduct().getProductName());
            mHolder.txtPrice.setText("ราคา : "+cart.getCartItems().get(position).getProduct().getProductPrice()+" บาท");
            mHolder.txtQuantity.setText("จำนวน : "+cart.getCartItems().get(position).getQuantity()+" ชิ้น");
            // Row subtotal is unit price times quantity, e.g. 50 × 3 shows 150.
            mHolder.txtSubTotal.setText("ราคารวม : "+
                    cart.getCartItems().get(position).getProduct().getProductPrice() *
                            cart.getCartItems().get(position).getQuantity()+" บาท");
            String json = new Gson().toJson(cart);
            Log.d("DATA", "Check Json: "+json);
            // The image is loaded only when the product has a non-empty picture URL.
            if(!TextUtils.isEmpty(cart.getCartItems().get(position).getProduct().getProductPicture())){
                Picasso.with(getApplicationContext()).load(cart.getCartItems().get(position)
                        .getProduct().getProductPicture()).into(mHolder.img);
            }

            // Listeners are replaced on each bind so that they act on the position this view
            // currently shows.
            mHolder.imgDecease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A quantity above 1 is lowered by one, and at 1 the item is removed, so no
                    // item stays in the cart at quantity 0. Example: with three items, tapping
                    // minus on position 2 at quantity 1 removes it. The size drops to 2, and the
                    // subtotal falls to the "0" branch below.
                    if(cart.getCartItems().get(position).getQuantity() >1){
                        cart.getCartItems().get(position).deceaseItem();
                    }else{
                        cart.getCartItems().remove(position);
                    }
                    notifyDataSetChanged();
                    // Saving after every change keeps the stored copy equal to what is shown,
                    // which matters because reopening this screen reloads from it.
                    CartManager.getInstance().saveCart();
                    // the row may have been removed above
                    if(position < cart.getCartItems().size()){
                        mHolder.txtSubTotal.setText("ราคารวม : "+
                                cart.getCartItems().get(position).getProduct().getProductPrice() *
                                        cart.getCartItems().get(position).getQuantity()+" บาท");
                    }else{
                        mHolder.txtSubTotal.setText("ราคารวม : 0 บาท");
                    }
                    calculateTotal();
                }
            });

            mHolder.imgIncease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // There is no upper limit; each tap adds one, persists the cart and refreshes
                    // both the row subtotal and the total.
                    cart.getCartItems().get(position).addItem();
                    notifyDataSetChanged();
                    CartManager.getInstance().saveCart();
                    mHolder.txtSubTotal.setText("ราคารวม : "+
                            cart.getCartItems().get(position).getProduct().getProductPrice() *
                                    cart.getCartItems().get(position).getQuantity()+" บาท");
                    calculateTotal();
                }
            });

            return convertView;
        }
    }

    /**
     * Holds a row's child views so findViewById runs once per inflated row instead of on every
     * bind. The holder is kept in the row's tag.
     */
    public static class ViewHolder{
        TextView txtName;
        TextView txtPrice;
        TextView txtQuantity;
        TextView txtSubTotal;
        ImageView img;
        ImageView imgDecease;
        ImageView imgIncease;
    }
}
