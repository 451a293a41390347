package com.torlanix.data.model.login;

/** A login API answer: its return code and message. */
public class LoginReturnCode {
    public String ReturnCode;
    public String Message;
}
