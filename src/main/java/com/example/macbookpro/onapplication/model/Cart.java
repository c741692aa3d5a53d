package com.example.macbookpro.onapplication.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart as CartManager stores it and as checkout posts it (Gson writes the fields by name).
 */
public class Cart {
    private List<CartItem> cartItems = new ArrayList<>();
    private int total;
    private int member_id;

    public List<CartItem> getCartItems() {
        return cartItems;
    }

    public void addCartItem(Product product) {
        cartItems.add(new CartItem(product));
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }
}
