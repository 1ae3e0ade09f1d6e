/*
 * Class with no fields or methods.
 */
package com.belvalix.mobile.module.message.view;

public class Message {

}
