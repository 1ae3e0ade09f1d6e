/*
 * Serializable holder for the user name and password entered at login.
 */
package com.belvalix.mobile.module.main.bean;

import java.io.Serializable;

public class LoginActivityParams implements Serializable {

    public String userName;
    public String passwd;
}
