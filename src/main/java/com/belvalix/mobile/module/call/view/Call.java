/*
 * Declares an empty class with no fields or methods.
 */
package com.belvalix.mobile.module.call.view;

public class Call {
}
