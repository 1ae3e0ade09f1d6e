/*
 * Declares an empty interface for the develop module's model.
 */
package com.belvalix.mobile.module.develop.model;

public interface IDevelopModel {
}
