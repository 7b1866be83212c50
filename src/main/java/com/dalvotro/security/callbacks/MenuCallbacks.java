/*
 * Implemented by the drawer's host to learn which list position the user chose.
 */
package com.dalvotro.security.callbacks;

public interface MenuCallbacks {

    void onNavigationItemSelected(int position);
}
