/*
 * Holds direct references to the views of the chat screen layout, so callers read named fields
 * instead of repeating lookups. Callers get an instance through inflate, which builds the layout
 * and hands its root to bind, or they call bind themselves on a root they inflated elsewhere. bind
 * looks up each of the 35 child views by resource id in a fixed order and throws as soon as one is
 * absent, so an instance exists only when every reference is non-null. The fields are final and
 * set once in the private constructor, so an instance is a fixed snapshot of one inflated view
 * tree.
 */
package com.ixleno.talk.databinding;

import com.ixleno.talk.R;

/**
 * Final with a private constructor, so bind is the only code that creates an instance; the class
 * adds no behaviour beyond holding the references and returning the root.
 */
public final class ChatBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Takes the root and each child already resolved by bind, in the order bind passes them. Many
     * parameters share a type, so swapping two of the same type would still compile but would
     * store the wrong view; bind's call must keep matching this order.
     */
    private ChatBinding(@androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @androidx.annotation.NonNull android.widget.ImageView bottomImage,
            @androidx.annotation.NonNull android.widget.LinearLayout contentLayout,
            @androidx.annotation.NonNull com.airbnb.lottie.LottieAnimationView loadingAnimation,
            @androidx.annotation.NonNull android.widget.TextView aiTipText,
            @androidx.annotation.NonNull android.widget.ImageView backImage,
            @androidx.annotation.NonNull android.widget.FrameLayout bottomLayout,
            @androidx.annotation.NonNull android.widget.LinearLayout chatLayout,
            @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView chatRecyclerView,
            @androidx.annotation.NonNull android.widget.ImageView chatSpeakImage,
            @androidx.annotation.NonNull android.widget.TextView chatTipText,
            @androidx.annotation.NonNull android.widget.ImageView chatTransImage,
            @androidx.annotation.NonNull android.widget.TextView chatTransText,
            @androidx.annotation.NonNull android.widget.ImageView coverImage,
            @androidx.annotation.NonNull android.widget.ImageView headExpandImage,
            @androidx.annotation.NonNull android.widget.ImageView headImage,
            @androidx.annotation.NonNull android.widget.RelativeLayout headLayout,
            @androidx.annotation.NonNull android.widget.EditText inputEditText,
            @androidx.annotation.NonNull android.widget.LinearLayout inputLayout,
            @androidx.annotation.NonNull android.widget.TextView nameText,
            @androidx.annotation.NonNull android.widget.LinearLayout recordLayout,
            @androidx.annotation.NonNull android.widget.ImageView recordingImage,
            @androidx.annotation.NonNull android.widget.ImageView retractImage,
            @androidx.annotation.NonNull android.widget.RelativeLayout rootLayout,
            @androidx.annotation.NonNull android.widget.LinearLayout sendLayout,
            @androidx.annotation.NonNull android.widget.ImageView settingsImage,
            @androidx.annotation.NonNull android.widget.ImageView speakImage,
            @androidx.annotation.NonNull android.widget.LinearLayout speakLayout,
            @androidx.annotation.NonNull android.widget.ImageView statusImage,
            @androidx.annotation.NonNull android.widget.ImageView newStatusImage,
            @androidx.annotation.NonNull android.widget.FrameLayout tipFrameLayout,
            @androidx.annotation.NonNull android.widget.LinearLayout tipLayout,
            @androidx.annotation.NonNull android.widget.TextView tipText,
            @androidx.annotation.NonNull android.widget.TextView transText,
            @androidx.annotation.NonNull com.ixleno.talk.widget.videoplayer.VideoSurfaceView player,
            @androidx.annotation.NonNull androidx.core.widget.NestedScrollView scrollView) {
        this.rootView = rootView;
        this.bottomImage = bottomImage;
        this.contentLayout = contentLayout;
        this.loadingAnimation = loadingAnimation;
        this.aiTipText = aiTipText;
        this.backImage = backImage;
        this.bottomLayout = bottomLayout;
        this.chatLayout = chatLayout;
        this.chatRecyclerView = chatRecyclerView;
        this.chatSpeakImage = chatSpeakImage;
        this.chatTipText = chatTipText;
        this.chatTransImage = chatTransImage;
        this.chatTransText = chatTransText;
        this.coverImage = coverImage;
        this.headExpandImage = headExpandImage;
        this.headImage = headImage;
        this.headLayout = headLayout;
        this.inputEditText = inputEditText;
        this.inputLayout = inputLayout;
        this.nameText = nameText;
        this.recordLayout = recordLayout;
        // The parameter is named recordingImage but the public field is recordingIcon; callers
        // must use recordingIcon, which holds the view found under R.id.m_recording_iv.
        this.recordingIcon = recordingImage;
        this.retractImage = retractImage;
        this.rootLayout = rootLayout;
        this.sendLayout = sendLayout;
        this.settingsImage = settingsImage;
        this.speakImage = speakImage;
        this.speakLayout = speakLayout;
        this.statusImage = statusImage;
        this.newStatusImage = newStatusImage;
        this.tipFrameLayout = tipFrameLayout;
        this.tipLayout = tipLayout;
        this.tipText = tipText;
        this.transText = transText;
        this.player = player;
        this.scrollView = scrollView;
    }

    /**
     * Returns the outermost view of the layout, the same object that was passed to bind, so
     * callers can attach it to a window or a parent container.
     */
    @androidx.annotation.NonNull
    @Override
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Kept private and exposed only through getRoot; typed as ConstraintLayout because bind casts
     * the root to that type.
     */
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout sendLayout;

    @androidx.annotation.NonNull
    public final android.widget.ImageView settingsImage;

    @androidx.annotation.NonNull
    public final android.widget.ImageView speakImage;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout speakLayout;

    @androidx.annotation.NonNull
    public final android.widget.ImageView statusImage;

    /**
     * Comes from R.id.m_status_new_iv, while statusImage comes from R.id.m_status_iv; they are
     * separate views and both must exist in the layout.
     */
    @androidx.annotation.NonNull
    public final android.widget.ImageView newStatusImage;

    @androidx.annotation.NonNull
    public final android.widget.FrameLayout tipFrameLayout;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout tipLayout;

    @androidx.annotation.NonNull
    public final android.widget.TextView tipText;

    @androidx.annotation.NonNull
    public final android.widget.TextView transText;

    /**
     * The app's own VideoSurfaceView found under R.id.player; nothing in this class starts, stops
     * or configures it.
     */
    @androidx.annotation.NonNull
    public final com.ixleno.talk.widget.videoplayer.VideoSurfaceView player;

    @androidx.annotation.NonNull
    public final androidx.core.widget.NestedScrollView scrollView;

    /**
     * Inflates with no parent, so the root's layout_ attributes from the XML are not turned into
     * layout parameters and nothing is attached; the caller places the returned root itself.
     */
    @androidx.annotation.NonNull
    public static ChatBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates R.layout.activity_chat and wraps it through bind. parent may be null only when
     * attachToParent is false; with attachToParent true and a null parent, parent.addView throws
     * NullPointerException.
     */
    @androidx.annotation.NonNull
    public static ChatBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        int contentViewLayoutRes = R.layout.activity_chat;
        // Passing parent with attachToParent false lets the inflater build layout parameters for
        // the root from the parent's type, while still returning the inflated root rather than the
        // parent, which is the view bind has to search from.
        android.view.View root = inflater.inflate(contentViewLayoutRes, parent,false);
        // Attaching is done by hand after inflation so that the same root object goes into bind in
        // both cases; addView with no index puts the root after the parent's existing children.
        if(attachToParent){
            parent.addView(root);
        }
        // Because bind throws on any missing view, a layout edited to drop or rename one of the
        // required ids fails here at inflation time rather than later at first use of the field.
        return bind(root);
    }

    /**
     * Accepts a root inflated elsewhere. The root must be a ConstraintLayout containing every
     * required id; otherwise a ClassCastException or NullPointerException is thrown and no binding
     * is returned.
     */
    @androidx.annotation.NonNull
    public static ChatBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // Every view is required; the first one not found is reported by its resource name.
          int id;
          // The labeled block stands in for a chain of nested ifs: each null check breaks out of
          // the block, skipping the constructor call and landing on the throw below, while a
          // complete run returns from inside the block and never reaches the throw.
          missingId: {
            // id is reassigned before every lookup so that after a break it still holds the id
            // that failed. For example, if the layout lacks m_chat_rv, the first seven lookups
            // succeed, id becomes R.id.m_chat_rv, findViewById returns null, and the message names
            // m_chat_rv.
            id = R.id.bottom;
            // findViewById searches rootView and its descendants. Its result is generic, so if a
            // view with this id exists but is not an ImageView, the assignment throws
            // ClassCastException instead of reaching the null check.
            android.widget.ImageView bottomImage = rootView.findViewById(id);
            if (bottomImage == null) {
                break missingId;
            }

            id = R.id.layout;
            android.widget.LinearLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.loading;
            com.airbnb.lottie.LottieAnimationView loadingAnimation = rootView.findViewById(id);
            if (loadingAnimation == null) {
                break missingId;
            }

            id = R.id.m_ai_tip_tv;
            android.widget.TextView aiTipText = rootView.findViewById(id);
            if (aiTipText == null) {
                break missingId;
            }

            id = R.id.m_back_iv;
            android.widget.ImageView backImage = rootView.findViewById(id);
            if (backImage == null) {
                break missingId;
            }

            id = R.id.m_bottom_ll;
            android.widget.FrameLayout bottomLayout = rootView.findViewById(id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.m_chat_ll;
            android.widget.LinearLayout chatLayout = rootView.findViewById(id);
            if (chatLayout == null) {
                break missingId;
            }

            id = R.id.m_chat_rv;
            androidx.recyclerview.widget.RecyclerView chatRecyclerView = rootView.findViewById(id);
            if (chatRecyclerView == null) {
                break missingId;
            }

            id = R.id.m_chat_speak_iv;
            android.widget.ImageView chatSpeakImage = rootView.findViewById(id);
            if (chatSpeakImage == null) {
                break missingId;
            }

            id = R.id.m_chat_tip_tv;
            android.widget.TextView chatTipText = rootView.findViewById(id);
            if (chatTipText == null) {
                break missingId;
            }

            id = R.id.m_chat_trans_iv;
            android.widget.ImageView chatTransImage = rootView.findViewById(id);
            if (chatTransImage == null) {
                break missingId;
            }

            id = R.id.m_chat_trans_tv;
            android.widget.TextView chatTransText = rootView.findViewById(id);
            if (chatTransText == null) {
                break missingId;
            }

            id = R.id.m_cover_iv;
            android.widget.ImageView coverImage = rootView.findViewById(id);
            if (coverImage == null) {
                break missingId;
            }

            id = R.id.m_head_expand_iv;
            android.widget.ImageView headExpandImage = rootView.findViewById(id);
            if (headExpandImage == null) {
                break missingId;
            }

            id = R.id.m_head_iv;
            android.widget.ImageView headImage = rootView.findViewById(id);
            if (headImage == null) {
                break missingId;
            }

            id = R.id.m_head_rl;
            android.widget.RelativeLayout headLayout = rootView.findViewById(id);
            if (headLayout == null) {
                break missingId;
            }

            id = R.id.m_input_et;
            android.widget.EditText inputEditText = rootView.findViewById(id);
            if (inputEditText == null) {
                break missingId;
            }

            id = R.id.m_input_ll;
            android.widget.LinearLayout inputLayout = rootView.findViewById(id);
            if (inputLayout == null) {
                break missingId;
            }

            id = R.id.m_name_tv;
            android.widget.TextView nameText = rootView.findViewById(id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.m_record_ll;
            android.widget.LinearLayout recordLayout = rootView.findViewById(id);
            if (recordLayout == null) {
                break missingId;
            }

            id = R.id.m_recording_iv;
            android.widget.ImageView recordingImage = rootView.findViewById(id);
            if (recordingImage == null) {
                break missingId;
            }

            id = R.id.m_retract_iv;
            android.widget.ImageView retractImage = rootView.findViewById(id);
            if (retractImage == null) {
                break missingId;
            }

            id = R.id.m_root_ll;
            android.widget.RelativeLayout rootLayout = rootView.findViewById(id);
            if (rootLayout == null) {
                break missingId;
            }

            id = R.id.m_send_ll;
            android.widget.LinearLayout sendLayout = rootView.findViewById(id);
            if (sendLayout == null) {
                break missingId;
            }

            id = R.id.m_set_iv;
            android.widget.ImageView settingsImage = rootView.findViewById(id);
            if (settingsImage == null) {
                break missingId;
            }

            id = R.id.m_speak_iv;
            android.widget.ImageView speakImage = rootView.findViewById(id);
            if (speakImage == null) {
                break missingId;
            }

            id = R.id.m_speak_ll;
            android.widget.LinearLayout speakLayout = rootView.findViewById(id);
            if (speakLayout == null) {
                break missingId;
            }

            id = R.id.m_status_iv;
            android.widget.ImageView statusImage = rootView.findViewById(id);
            if (statusImage == null) {
                break missingId;
            }

            id = R.id.m_status_new_iv;
            android.widget.ImageView newStatusImage = rootView.findViewById(id);
            if (newStatusImage == null) {
                break missingId;
            }

            id = R.id.m_tip_fl;
            android.widget.FrameLayout tipFrameLayout = rootView.findViewById(id);
            if (tipFrameLayout == null) {
                break missingId;
            }

            id = R.id.m_tip_ll;
            android.widget.LinearLayout tipLayout = rootView.findViewById(id);
            if (tipLayout == null) {
                break missingId;
            }

            id = R.id.m_tip_tv;
            android.widget.TextView tipText = rootView.findViewById(id);
            if (tipText == null) {
                break missingId;
            }

            id = R.id.m_trans_tv;
            android.widget.TextView transText = rootView.findViewById(id);
            if (transText == null) {
                break missingId;
            }

            id = R.id.player;
            // The layout must declare VideoSurfaceView, or a subclass of it, under R.id.player for
            // the implicit cast to succeed.
            com.ixleno.talk.widget.videoplayer.VideoSurfaceView player = rootView.findViewById(id);
            if (player == null) {
                break missingId;
            }

            id = R.id.scrollview;
            androidx.core.widget.NestedScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            // Reached only after all 35 lookups returned non-null. The cast requires the layout's
            // root to be a ConstraintLayout; a different root type throws ClassCastException here
            // even though every child was found. Arguments follow the constructor's parameter
            // order.
            return new ChatBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, bottomImage, contentLayout, loadingAnimation, aiTipText, backImage, bottomLayout, chatLayout, chatRecyclerView, chatSpeakImage, chatTipText, chatTransImage, chatTransText, coverImage, headExpandImage, headImage, headLayout, inputEditText, inputLayout, nameText, recordLayout, recordingImage, retractImage, rootLayout, sendLayout, settingsImage, speakImage, speakLayout, statusImage, newStatusImage, tipFrameLayout, tipLayout, tipText, transText, player, scrollView);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // package:type/entry form, for example one ending in id/m_chat_rv, which is easier to
        // trace in a crash log than the integer.
        String missingId = rootView.getResources().getResourceName(id);
        // The missing view is reported as a NullPointerException, and no partial binding is ever
        // returned to the caller.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * These fields are declared after bind but, like those above, are final and assigned only in
     * the constructor, so their position in the class has no effect.
     */
    @androidx.annotation.NonNull
    public final android.widget.ImageView bottomImage;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout contentLayout;

    @androidx.annotation.NonNull
    public final com.airbnb.lottie.LottieAnimationView loadingAnimation;

    @androidx.annotation.NonNull
    public final android.widget.TextView aiTipText;

    @androidx.annotation.NonNull
    public final android.widget.ImageView backImage;

    @androidx.annotation.NonNull
    public final android.widget.FrameLayout bottomLayout;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout chatLayout;

    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView chatRecyclerView;

    @androidx.annotation.NonNull
    public final android.widget.ImageView chatSpeakImage;

    @androidx.annotation.NonNull
    public final android.widget.TextView chatTipText;

    @androidx.annotation.NonNull
    public final android.widget.ImageView chatTransImage;

    @androidx.annotation.NonNull
    public final android.widget.TextView chatTransText;

    @androidx.annotation.NonNull
    public final android.widget.ImageView coverImage;

    @androidx.annotation.NonNull
    public final android.widget.ImageView headExpandImage;

    @androidx.annotation.NonNull
    public final android.widget.ImageView headImage;

    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout headLayout;

    @androidx.annotation.NonNull
    public final android.widget.EditText inputEditText;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout inputLayout;

    @androidx.annotation.NonNull
    public final android.widget.TextView nameText;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout recordLayout;

    /**
     * Holds the view bound from R.id.m_recording_iv; the constructor stores it here under a
     * different name from its parameter.
     */
    @androidx.annotation.NonNull
    public final android.widget.ImageView recordingIcon;

    @androidx.annotation.NonNull
    public final android.widget.ImageView retractImage;

    /**
     * The child RelativeLayout from R.id.m_root_ll, a different object from the ConstraintLayout
     * returned by getRoot.
     */
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout rootLayout;
}
