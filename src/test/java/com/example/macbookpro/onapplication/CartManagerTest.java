package com.example.macbookpro.onapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.macbookpro.onapplication.model.Cart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CartManagerTest {

    @Test
    public void theSameProductBumpsItsQuantityAndTheCartSurvivesARestart() throws Exception {
        CartManager cartManager = Shop.restartedCartManager();
        cartManager.addProduct(Shop.product(1, "เสื้อยืด", 120, ""));
        cartManager.addProduct(Shop.product(2, "หมวก", 35, ""));
        cartManager.addProduct(Shop.product(1, "เสื้อยืด", 120, ""));

        Cart cart = Shop.restartedCartManager().getCart();
        assertEquals(2, cart.getCartItems().size());
        assertEquals(1, cart.getCartItems().get(0).getProduct().getProductId());
        assertEquals(2, cart.getCartItems().get(0).getQuantity());
        assertEquals(1, cart.getCartItems().get(1).getQuantity());
    }

    @Test
    public void aSetCartIsStoredAndAClearedOneStaysEmpty() throws Exception {
        Cart cart = new Cart();
        cart.addCartItem(Shop.product(3, "หมวก", 35, ""));
        Shop.restartedCartManager().setCart(cart);
        assertEquals("หมวก", Shop.restartedCartManager().getCart().getCartItems().get(0).getProduct().getProductName());

        CartManager.getInstance().clearCart();
        assertTrue(Shop.restartedCartManager().getCart().getCartItems().isEmpty());
    }
}
