package com.example.macbookpro.onapplication.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ApiUrlTest {

    @Test
    public void endpointsStandOnTheBaseUrl() {
        assertEquals(ApiUrl.BASEURL + "add_to_cart.php", ApiUrl.addCart());
        assertEquals(ApiUrl.BASEURL + "product_detail.php?id=4", ApiUrl.product_detail(4));
        assertEquals(ApiUrl.BASEURL + "history.php?id=7&type=2", ApiUrl.history(7, 2));
    }
}
