/*
 * Builds the server endpoint addresses as strings by appending a script name, and for some an id
 * or type query parameter, to one shared base address. The base comes from the JVM system property
 * read at class load, or the built-in default when that property is absent.
 */
package com.example.macbookpro.onapplication.api;

public class ApiUrl {

    /**
     * Read once when the class loads, so later changes to the property have no effect; paths are
     * appended directly, so the value must end with a slash.
     */
    public static final String BASEURL = System.getProperty("shop.baseurl", "https://www.shop-server.example/api/");

    public static String login(){
        return BASEURL+"login.php";
    }
    public static String register(){
        return BASEURL+"register.php";
    }
    public static String category(){
        return BASEURL+"category.php";
    }
    public static String product(int categoryId){
        return BASEURL+"product.php?id="+categoryId;
    }
    public static String product_detail(int productID){
        return  BASEURL+"product_detail.php?id="+productID;
    }
    /**
     * The argument is appended unchanged with no encoding, so callers pass a path relative to the
     * base.
     */
    public static String webview(String url){
        return BASEURL+url;
    }
    public static String addCart(){
        return BASEURL+"add_to_cart.php";
    }
    public static String payment(int memberId){
        return BASEURL+"payment.php?id="+memberId;
    }

    public static String send(){
        return BASEURL+"send.php";
    }
    /**
     * For example, memberId 5 and status 2 give BASEURL followed by "history.php?id=5&type=2".
     */
    public static String history(int memberId, int status){
        return BASEURL+"history.php?id="+memberId+"&type="+status;
    }
    public static String forget_password(){
        return BASEURL+"forget_password.php";
    }
    public static String order_cancel(int memberId){
        return BASEURL+"order_cancel.php?id="+memberId;
    }
    public static String bank(){
        return BASEURL+"bank.php";
    }
    public static String product_comment(int productId){
        return BASEURL +"product_comment.php?id="+productId;
    }
    public static String comment_add(){
        return BASEURL+"comment_add.php";
    }


}
