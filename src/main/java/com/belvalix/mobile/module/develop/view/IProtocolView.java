/*
 * Declares an empty view interface; implementers take on no methods.
 */
package com.belvalix.mobile.module.develop.view;

public interface IProtocolView {
}
