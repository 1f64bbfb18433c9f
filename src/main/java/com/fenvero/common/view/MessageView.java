/*
 * Each default forwards to a DialogHelper twin with this as the view, so every toast follows
 * DialogHelper's rules on threading, delay and resource ids. A few methods forward to a twin with
 * a different name.
 */
package com.fenvero.common.view;

/**
 * Shows short messages to the user as toasts. Every method has a default, so an implementer
 * overrides only the ones it wants to change.
 */
public interface MessageView {

    /**
     * A null text shows as "null", since the CharSequence reaches String.valueOf.
     */
    default void showToast(CharSequence text) {
        DialogHelper.showToast(this, text);
    }

    default void showToast(int resId) {
        DialogHelper.showToast(this, resId);
    }

    default void showToastRes(int resId) {
        DialogHelper.showToastRes(this, resId);
    }

    default void showLongToast(CharSequence text) {
        DialogHelper.showLongToast(this, text);
    }

    default void showMessage(CharSequence text) {
        DialogHelper.showMessage(this, text);
    }

    /**
     * Chosen for any argument that is neither a CharSequence nor an int. An Integer object binds
     * here before unboxing is tried, so it shows as digits, while an int literal picks
     * showMessage(int) and is used as a resource id.
     */
    default void showMessage(Object obj) {
        DialogHelper.showMessage(this, obj);
    }

    default void showMessage(int resId) {
        DialogHelper.showMessage(this, resId);
    }

    default void showMessageRes(int resId) {
        DialogHelper.showMessageRes(this, resId);
    }

    default void showMessageObject(Object obj) {
        DialogHelper.showMessageObject(this, obj);
    }

    /**
     * Passes obj unconverted, so an Integer becomes a resource id, unlike showMessage(Object).
     */
    default void showMessageDelayed(Object obj, long delayMillis) {
        DialogHelper.showMessageDelayed(this, obj, delayMillis);
    }

    default void showTimedMessage(Object obj, long delayMillis) {
        DialogHelper.showTimedMessage(this, obj, delayMillis);
    }

    default void showDelayed(Object obj, long delayMillis) {
        DialogHelper.showDelayed(this, obj, delayMillis);
    }

    default void showTip(CharSequence text) {
        DialogHelper.showTip(this, text);
    }

    default void showText(CharSequence text) {
        DialogHelper.showText(this, text);
    }

    /**
     * Forwards to DialogHelper.showText, since DialogHelper has no showTextMessage.
     */
    default void showTextMessage(CharSequence text) {
        DialogHelper.showText(this, text);
    }

    /**
     * Forwards to DialogHelper.showMessage(CharSequence), giving a short toast.
     */
    default void showHintMessage(CharSequence text) {
        DialogHelper.showMessage(this, text);
    }

    default void showNotice(CharSequence text) {
        DialogHelper.showNotice(this, text);
    }

    /**
     * Forwards to DialogHelper.showObject.
     */
    default void showObjectMessage(Object obj) {
        DialogHelper.showObject(this, obj);
    }

    default void showData(Object obj) {
        DialogHelper.showData(this, obj);
    }

    default void showLongMessage(CharSequence text) {
        DialogHelper.showLongMessage(this, text);
    }

    default void toast(CharSequence text) {
        DialogHelper.toast(this, text);
    }

    default void toastRes(int resId) {
        DialogHelper.toastRes(this, resId);
    }

    default void toastObject(Object obj) {
        DialogHelper.toastObject(this, obj);
    }

    default void toastDelayed(Object obj, long delayMillis) {
        DialogHelper.toastDelayed(this, obj, delayMillis);
    }

    default void toastLong(CharSequence text) {
        DialogHelper.toastLong(this, text);
    }

    /**
     * The tag is turned into text before it is shown.
     */
    default void postTag(Object tag) {
        DialogHelper.postTag(this, tag);
    }

    /**
     * Unlike postTag, an Integer tag here is used as a resource id.
     */
    default void postTagDelayed(Object tag, long delayMillis) {
        DialogHelper.postTagDelayed(this, tag, delayMillis);
    }
}
