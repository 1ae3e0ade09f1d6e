/*
 * Declares an empty class with no fields or methods; nothing in it runs.
 */
package com.belvalix.mobile.module.develop.view;

public class Develop {
}
