/*
 * Callback that receives the adapter position of a tapped list row.
 */
package com.minelio.lvzhoupurse.login.certification.c;

public interface PoiSelectListener {
    void onItemSelected(int position);
}
