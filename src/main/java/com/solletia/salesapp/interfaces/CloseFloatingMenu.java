/*
 * No-argument callback that asks its implementer to close its menu.
 */
package com.solletia.salesapp.interfaces;

public interface CloseFloatingMenu {
    public void closeMenu();

}
