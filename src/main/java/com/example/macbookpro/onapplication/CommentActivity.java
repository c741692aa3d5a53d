/*
 * Lets a member rate and review one product, whose id arrives as the "productID" intent extra (0
 * when absent). Each time the screen resumes, loadData() fetches the product's name, detail and
 * picture. The rating bar keeps the latest whole-star value in star. The submit button checks the
 * text and asks for confirmation, then posts product id, member id, star and text to the comment
 * endpoint. Both requests show a blocking progress dialog that their callback dismisses. A
 * successful submit closes the screen, and so does a failed product load.
 */
package com.example.macbookpro.onapplication;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.macbookpro.onapplication.api.ApiUrl;
import com.example.macbookpro.onapplication.api.PreferenceManager;
import com.example.macbookpro.onapplication.model.Product;
import com.example.macbookpro.onapplication.model.Success;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.squareup.picasso.Picasso;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

public class CommentActivity extends AppCompatActivity {

    private PreferenceManager pm;
    private ScaleRatingBar simpleRatingBar;
    /**
     * Starts at 1, so a review sent without touching the rating bar carries one star.
     */
    int star = 1;
    private TextView title, detail;
    private ImageView img;
    private EditText etDetail;
    private Button btnSb;
    int productID;
    /**
     * Holds only the most recent dialog. showProgress() replaces it, so hideProgress() can dismiss
     * only the last one shown.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        productID = getIntent().getIntExtra("productID",0);

        simpleRatingBar = findViewById(R.id.simpleRatingBar); // initiate a rating bar
        pm = new PreferenceManager(getApplicationContext());

        title = findViewById(R.id.title);
        detail = findViewById(R.id.detail);
        img = findViewById(R.id.img);
        btnSb = findViewById(R.id.btnSb);
        etDetail = findViewById(R.id.etDetail);


        btnSb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData();
            }
        });

        simpleRatingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar baseRatingBar, float rating) {
                // The cast drops any fraction, e.g. a rating of 3.5 is kept as 3.
                star = (int)rating;
                Log.d("TUB", "onRatingChange: "+star);
            }
        });
        menu();
    }

    private void sendData() {
        // Empty text stops here with a field error and focus on the input. The rating needs no
        // check because star always holds a value.
        if(TextUtils.isEmpty(etDetail.getText().toString())){
            etDetail.setError("กรุณาแสดงความคิดเห็น");
            etDetail.requestFocus();
            return;
        }
        Log.d("TUB", "onRatingSend: "+star);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("ยืนยันการทำรายการ?");
        builder.setCancelable(false);
        builder.setPositiveButton("บันทึก", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                submitToApi();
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
    /**
     * Every value is sent as a string form parameter. The member id is read from PreferenceManager
     * at send time and the text from the field as it is now.
     */
    private void submitToApi() {
        showProgress();
        Ion.with(getApplicationContext())
                .load(ApiUrl.comment_add())
                .setBodyParameter("product_id", productID+"")
                .setBodyParameter("member_id", pm.getMemberID()+"")
                .setBodyParameter("star", star+"")
                .setBodyParameter("detail", etDetail.getText().toString())
                .as(new TypeToken<Success>() {
                })
                .setCallback(new FutureCallback<Success>() {
                    @Override
                    public void onCompleted(Exception e, Success result) {
                        // The dialog is hidden before the result is examined, so it never stays up
                        // after a failure.
                        hideProgress();
                        // On a connection error only the stack trace is printed. The user gets no
                        // message and stays on the screen with the text intact.
                        if (e != null) {
                            e.printStackTrace();
                            return;
                        }
                        // The server's message is shown either way, but only success finishes the
                        // activity, so a rejected comment can be edited and sent again.
                        if (result.getSuccess()) {
                            Toast.makeText(CommentActivity.this, result.getMsg(), Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(CommentActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Reloading on every resume, not only on creation, means returning from another screen fetches
     * the product again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    private void loadData() {
        showProgress();//บอกสถานะกำลังโหลด
        Log.d("URL", ApiUrl.product_detail(productID));

        Ion.with(getApplicationContext())
                .load(ApiUrl.product_detail(productID))
                .as(new TypeToken<Product>() {
                })
                .setCallback(new FutureCallback<Product>() {
                    @Override
                    public void onCompleted(Exception e, Product result) {
                        hideProgress();
                        // Without product data there is nothing to show, so the screen closes
                        // after the toast.
                        if (e != null) {
                            e.printStackTrace();
                            Toast.makeText(CommentActivity.this, "การเชื่อมต่อมีปัญหา", Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }


                        title.setText(result.getProductName());
                        detail.setText(result.getProductDetail());

                        // The picture is loaded only when the URL is non-empty.
                        if(!TextUtils.isEmpty(result.getProductPicture())){
                            Picasso.with(getApplicationContext()).load(result.getProductPicture()).into(img);
                        }

                    }
                });

    }

    /**
     * Unlike the cart screen's menu, this one includes a cart entry. Each button starts a new
     * activity without finishing this one.
     */
    private void menu() {
        LinearLayout btnHome = findViewById(R.id.btnHome);
        LinearLayout btnMycart = findViewById(R.id.btnMycart);
        LinearLayout btnPayment = findViewById(R.id.btnPayment);
        LinearLayout btnHistory = findViewById(R.id.btnHistory);

        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommentActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        });
        btnMycart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommentActivity.this, CartActivity.class);
                startActivity(intent);
            }
        });
        btnPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommentActivity.this, PaymentActivity.class);
                startActivity(intent);
            }
        });

        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommentActivity.this, HistoryActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * A new non-cancelable dialog is built on each call, so the user cannot act until the request
     * callback hides it.
     */
    private void showProgress() {
        pd = new ProgressDialog(this);
        pd.setMessage("กำลังโหลด...");
        pd.setCancelable(false);
        pd.show();
    }

    private void hideProgress() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }
}
