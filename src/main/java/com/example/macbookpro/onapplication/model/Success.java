package com.example.macbookpro.onapplication.model;

/**
 * The server's answer to a request that changes something: whether it worked, and its message.
 */
public class Success {
    private boolean success;
    private String msg;

    public boolean getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
