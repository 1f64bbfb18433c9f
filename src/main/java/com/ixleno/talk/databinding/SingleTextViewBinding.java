/*
 * Same shape as SingleTextLayoutBinding but tied to a different layout resource and text id. The
 * layout's root must be a LinearLayout with one TextView, exposed as text; bind throws when that
 * view is missing, so no instance is created without it.
 */
package com.ixleno.talk.databinding;

import com.ixleno.talk.R;

public final class SingleTextViewBinding implements androidx.viewbinding.ViewBinding {
    private SingleTextViewBinding(@androidx.annotation.NonNull android.widget.LinearLayout rootView,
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
    public static SingleTextViewBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A null parent is accepted only with attachToParent false, because attaching calls
     * parent.addView directly.
     */
    @androidx.annotation.NonNull
    public static SingleTextViewBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        int contentViewLayoutRes = R.layout.voca_com_drariro_voca_jmoyjn13_activity_yzrwdc2;
        android.view.View root = inflater.inflate(contentViewLayoutRes, parent,false);
        if(attachToParent){
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static SingleTextViewBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
          int id;
          missingId: {
            // The single lookup means a failure always reports this id by name.
            id = R.id.tv_text_rtvczi;
            android.widget.TextView text = rootView.findViewById(id);
            if (text == null) {
                break missingId;
            }

            // Throws ClassCastException if the inflated root is any type other than LinearLayout,
            // even when the text view was found.
            return new SingleTextViewBinding((android.widget.LinearLayout) rootView, text);
        }
        // Converts the failed id into its full resource name for the message, rather than
        // reporting the raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
