package com.fenvero.common.listener;

/**
 * Reports which item of a list, dialog or menu was chosen.
 */
public interface ItemsClickListener {
    void onItemsClick(int position);
}
