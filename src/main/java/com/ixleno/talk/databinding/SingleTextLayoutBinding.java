/*
 * Wraps a layout whose root is a LinearLayout holding one required TextView, exposed as text.
 * inflate builds the layout from the resource named below and passes the root to bind. bind throws
 * if the text view is absent, so an instance never holds a null text field.
 */
package com.ixleno.talk.databinding;

import com.ixleno.talk.R;

public final class SingleTextLayoutBinding implements androidx.viewbinding.ViewBinding {
    private SingleTextLayoutBinding(@androidx.annotation.NonNull android.widget.LinearLayout rootView,
            @androidx.annotation.NonNull android.widget.TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @androidx.annotation.NonNull
    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootView;

    @androidx.annotation.NonNull
    public final android.widget.TextView text;

    @androidx.annotation.NonNull
    public static SingleTextLayoutBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; otherwise addView is called on it
     * directly and a null parent throws.
     */
    @androidx.annotation.NonNull
    public static SingleTextLayoutBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        int contentViewLayoutRes = R.layout.voca_com_drariro_voca_qxorgf5_activity_jlhrgb1;
        android.view.View root = inflater.inflate(contentViewLayoutRes, parent,false);
        if(attachToParent){
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static SingleTextLayoutBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
          int id;
          missingId: {
            // With only one lookup, any failure reports this id.
            id = R.id.tv_text_rnbkvd;
            android.widget.TextView text = rootView.findViewById(id);
            if (text == null) {
                break missingId;
            }

            // The root view itself must be a LinearLayout, or this cast throws ClassCastException.
            return new SingleTextLayoutBinding((android.widget.LinearLayout) rootView, text);
        }
        // getResourceName yields the full package:type/entry name used in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
