/*
 * Keeps one process-wide Cart and mirrors it as Gson JSON under key "cart" in the private
 * SharedPreferences file "cart". Every mutating method writes the whole cart back with apply().
 * getCart() reloads from storage first and replaces the in-memory object whenever a saved copy
 * exists, so callers should fetch the cart again after clearCart() or setCart().
 */
package com.example.macbookpro.onapplication;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.macbookpro.onapplication.model.Cart;
import com.example.macbookpro.onapplication.model.CartItem;
import com.example.macbookpro.onapplication.model.Product;
import com.google.gson.Gson;

public class CartManager {

    private Context context = Contextor.getInstance().getContext();
    private Cart mCart = new Cart();
    private static CartManager instance;

    /**
     * Created lazily on the first call, which is also when the context is taken from Contextor.
     */
    public static CartManager getInstance(){
        if(instance ==null){
            instance = new CartManager();
        }
        return instance;
    }

    public Cart getCart() {
        loadCache();
        return mCart;
    }

    public void setCart(Cart mCart) {
        this.mCart = mCart;
        saveCache();
    }

    public void clearCart(){
        mCart = new Cart();
        saveCache();
    }

    public void saveCart(){
        saveCache();
    }

    /**
     * If a line with the same product id already exists, its quantity goes up by one; otherwise a
     * new line is added. This works on the in-memory cart without reloading it first.
     */
    public void addProduct(Product product){
        for (CartItem cartItem : mCart.getCartItems()){
            if (cartItem.getProduct().getProductId() == product.getProductId()){
                cartItem.addItem();
                saveCache();
                return;
            }
        }
        mCart.addCartItem(product);
        saveCache();
    }

    private void saveCache(){
        SharedPreferences mSharedPref =
                context.getSharedPreferences("cart", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putString("cart", new Gson().toJson(mCart));
        editor.apply();
    }


    private void loadCache(){
        SharedPreferences mSharedPref =
                context.getSharedPreferences("cart", Context.MODE_PRIVATE);

        String cartStr = mSharedPref.getString("cart",null);
        if (cartStr==null) return;

        mCart = new Gson().fromJson(cartStr, Cart.class);
    }
}
