/*
 * Declares an empty class with no fields or methods.
 */
package com.belvalix.mobile.module.record.view;

public class Record {
}
