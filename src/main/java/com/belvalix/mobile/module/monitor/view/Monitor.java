/*
 * Empty class that declares no fields or methods.
 */
package com.belvalix.mobile.module.monitor.view;

public class Monitor {
}
