/*
 * Declares an empty class with no fields or methods.
 */
package com.belvalix.mobile.module.device.view;

public class Device {
}
