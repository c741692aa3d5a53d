package com.example.macbookpro.onapplication.model;

/**
 * One row of the cart: a product and how many of it. A new item holds one.
 */
public class CartItem {
    private Product product;
    private int quantity = 1;

    public CartItem(Product product) {
        this.product = product;
    }

    public Product getProduct() {
        return product;
    }

    public int getQuantity() {
        return quantity;
    }

    public void addItem() {
        quantity++;
    }

    public void deceaseItem() {
        quantity--;
    }
}
