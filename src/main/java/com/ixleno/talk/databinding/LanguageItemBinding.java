/*
 * Binds the two text views of the adapter_language2 layout, whose root must be a LinearLayout.
 * inflate creates the layout and passes its root to bind, which finds m_ennation_tv and then
 * m_nation_tv and throws if either is absent, so an instance always holds both views.
 */
package com.ixleno.talk.databinding;

import com.ixleno.talk.R;

public final class LanguageItemBinding implements androidx.viewbinding.ViewBinding {
    private LanguageItemBinding(@androidx.annotation.NonNull android.widget.LinearLayout rootView,
            @androidx.annotation.NonNull android.widget.TextView ennationText,
            @androidx.annotation.NonNull android.widget.TextView nationText) {
        this.rootView = rootView;
        this.ennationText = ennationText;
        this.nationText = nationText;
    }

    @androidx.annotation.NonNull
    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootView;

    @androidx.annotation.NonNull
    public final android.widget.TextView ennationText;

    @androidx.annotation.NonNull
    public final android.widget.TextView nationText;

    @androidx.annotation.NonNull
    public static LanguageItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null because addView is called on it directly;
     * the inflated root, not the parent, is what gets bound.
     */
    @androidx.annotation.NonNull
    public static LanguageItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        int contentViewLayoutRes = R.layout.adapter_language2;
        android.view.View root = inflater.inflate(contentViewLayoutRes, parent,false);
        if(attachToParent){
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static LanguageItemBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // Every view is required; the first one not found is reported by its resource name.
          int id;
          missingId: {
            // Lookup order decides which id is reported when several are missing: if both are
            // absent, only m_ennation_tv is named.
            id = R.id.m_ennation_tv;
            android.widget.TextView ennationText = rootView.findViewById(id);
            if (ennationText == null) {
                break missingId;
            }

            id = R.id.m_nation_tv;
            android.widget.TextView nationText = rootView.findViewById(id);
            if (nationText == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a LinearLayout, even
            // when both text views were found.
            return new LanguageItemBinding((android.widget.LinearLayout) rootView, ennationText, nationText);
        }
        // id still holds the lookup that failed, so the message ends with that id's full resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
