/*
 * Reports a language item's position, its checked and shown flags, and its bean.
 */
package com.ixleno.talk.api.callback;

import com.ixleno.talk.network.bean.LanguageBean;

public interface LanguageListener {
    void onLanguageChanged(int position, boolean isChecked, boolean isShow, LanguageBean languageBean);
}
