package com.example.macbookpro.onapplication.model;

/**
 * A product as product_detail.php sends it; Gson fills the fields by name.
 */
public class Product {
    private int productId;
    private String productName;
    private int productPrice;
    private String productDetail;
    private String productPicture;

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductPrice() {
        return productPrice;
    }

    public String getProductDetail() {
        return productDetail;
    }

    public String getProductPicture() {
        return productPicture;
    }
}
