/*
 * Declares an empty serializable bean with no fields yet.
 */
package com.belvalix.mobile.module.develop.bean;

import java.io.Serializable;

public class DevelopBean implements Serializable {
}
