/*
 * Declares an empty implementation of the develop model interface.
 */
package com.belvalix.mobile.module.develop.model;

public class DevelopModel implements IDevelopModel {
}
