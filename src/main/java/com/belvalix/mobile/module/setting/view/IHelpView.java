/*
 * Single callback a help screen provides: signing out.
 */
package com.belvalix.mobile.module.setting.view;

public interface IHelpView {
    public void signOut();
}
