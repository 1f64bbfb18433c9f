/*
 * Renders a chat transcript in a RecyclerView: messages whose role is "assistant" go in the left
 * frame and all others go in the right, with a Lottie animation in place of the content while a
 * message is loading. Per-row blur and translation reveal state survives recycling through two
 * position-keyed maps, while blindEnabled, textSize and tipsEnabled apply to every row. Speak and
 * tips taps go to the WebSocketListener, while evaluation taps open dialogs directly. setMessages,
 * configureDisplay and setTipsEnabled only store values, so rows change on their next bind.
 */
package com.ixleno.talk.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.R;
import com.ixleno.talk.api.callback.ErrorListener;
import com.ixleno.talk.api.callback.WebSocketListener;
import com.ixleno.talk.network.bean.SpeakEvaInfo;
import com.ixleno.talk.network.bean.WebSocketInfo;
import com.ixleno.talk.ui.dialog.PronunciationEvaDialog;
import com.ixleno.talk.ui.dialog.SpeechEvaDialog;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.widget.blurview.ShapeBlurView;

import java.util.HashMap;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {
    /**
     * Read by index on every bind and click. getItemCount treats null as empty, but the list is
     * held by reference, so edits to it show only after the owner notifies the adapter.
     */
    List<WebSocketInfo> messages;
    /**
     * Picks the tips icon for assistant rows and is passed back through onStatus, so the listener
     * receives the flag as it stood at bind time.
     */
    boolean tipsEnabled;
    /**
     * Called without a null check from the tips and speak handlers, so it must be set before those
     * controls are tapped.
     */
    WebSocketListener itemListener;
    /**
     * Applied to all four text views through TextView.setTextSize, which reads the value as scaled
     * pixels.
     */
    int textSize;
    /**
     * Keyed by adapter position, not by message, so an entry follows the index if the list is
     * reordered or changed. A missing key leaves the row to blindEnabled.
     */
    HashMap<Integer, Boolean> blindRevealed = new HashMap<>();
    /**
     * Translation reveal state by adapter position, shared by both sides; unlike blindRevealed, a
     * missing key means hidden. Assistant rows honour it only when the message has a translation.
     */
    HashMap<Integer, Boolean> transRevealed = new HashMap<>();
    Context context;
    /**
     * Default blur state for assistant rows that have no blindRevealed entry.
     */
    boolean blindEnabled;

    public ChatAdapter(Context context) {
        this.context = context;
    }

    public void setMessages(List<WebSocketInfo> messages) {
        this.messages = messages;
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout holding both sides; binding hides the unused side
        // instead of using view types.
        View root = LayoutInflater.from(context).inflate(R.layout.adapter_chat, parent, false);
        return new ChatViewHolder(root);
    }

    public void setItemListener(WebSocketListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setTipsEnabled(boolean enabled) {
        this.tipsEnabled = enabled;
    }

    /**
     * Only stores the values; rows already on screen keep their old blur and size until they are
     * rebound.
     */
    public void configureDisplay(boolean blindEnabled, int textSize) {
        this.blindEnabled = blindEnabled;
        this.textSize = textSize;
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Sizes are set on every bind, whichever side is shown, because a recycled holder may
        // carry text from either side.
        holder.issueTransText.setTextSize(textSize);
        holder.issueText.setTextSize(textSize);
        holder.answerText.setTextSize(textSize);
        holder.answerTransText.setTextSize(textSize);

        // role must be non-null since equals is called on it; any value other than exactly
        // "assistant" is treated as the user side.
        if (messages.get(position).role.equals("assistant")) {
            holder.leftFrame.setVisibility(View.VISIBLE);
            holder.aiTipText.setVisibility(View.VISIBLE);
            holder.rightFrame.setVisibility(View.GONE);
            // The evaluation strip belongs to the user side and is hidden here so that a recycled
            // user row does not leak it.
            holder.evaluationLayout.setVisibility(View.GONE);
            // While loading, only the animation is shown and none of the click listeners below are
            // reassigned.
            if (messages.get(position).isLoading) {
                holder.leftLayout.setVisibility(View.GONE);
                holder.leftLoading.setVisibility(View.VISIBLE);
                Utils.startAnima(holder.leftLoading);
            } else {
                // Stops an animation the recycled holder may still be running from a loading row
                // before the content is shown.
                Utils.stopAnima(holder.leftLoading);
                holder.leftLayout.setVisibility(View.VISIBLE);
                holder.leftLoading.setVisibility(View.GONE);
                // Starts from blindEnabled; a blindRevealed entry checked next may override it.
                if (blindEnabled) {
                    holder.issueBlindIcon.setImageResource(R.mipmap.icon_blind_black);
                    holder.issueBlur.setVisibility(View.VISIBLE);
                } else {
                    holder.issueBlindIcon.setImageResource(R.mipmap.icon_blind_gray);
                    holder.issueBlur.setVisibility(View.GONE);
                }
                // A true entry forces the blur and black icon on, even when blindEnabled is off.
                // A false entry forces them off, even when blindEnabled is on.
                if (blindRevealed.get(position) != null && blindRevealed.get(position)) {
                    holder.issueBlindIcon.setImageResource(R.mipmap.icon_blind_black);
                    holder.issueBlur.setVisibility(View.VISIBLE);
                } else if (blindRevealed.get(position) != null) {
                    holder.issueBlindIcon.setImageResource(R.mipmap.icon_blind_gray);
                    holder.issueBlur.setVisibility(View.GONE);
                }
                // The icon follows the adapter-wide tipsEnabled flag, not anything in the message.
                if (tipsEnabled) {
                    holder.issueTipsIcon.setImageResource(R.mipmap.icon_chat_tips);
                } else {
                    holder.issueTipsIcon.setImageResource(R.mipmap.icon_chat_tips_end);
                }
                holder.issueText.setText(messages.get(position).message);
                // With no translation, the text is cleared and hidden and the icon greyed,
                // whatever transRevealed holds for this position.
                if (StringUtils.isEmpty(messages.get(position).trans)) {
                    holder.issueTransText.setText("");
                    holder.issueTransText.setVisibility(View.GONE);
                    holder.issueTransIcon.setImageResource(R.mipmap.icon_trans_gray);
                } else {
                    holder.issueTransText.setVisibility(View.VISIBLE);
                    holder.issueTransText.setText(messages.get(position).trans);
                    // Example: with transRevealed holding {2=true}, row 2 shows its translation
                    // with the black icon, while row 5, which has no entry, stays hidden.
                    if (transRevealed.get(position) != null && transRevealed.get(position)) {
                        holder.issueTransText.setVisibility(View.VISIBLE);
                        holder.issueTransIcon.setImageResource(R.mipmap.icon_trans_black);
                    } else {
                        holder.issueTransText.setVisibility(View.GONE);
                        holder.issueTransIcon.setImageResource(R.mipmap.icon_trans_gray);
                    }
                }
                // Listeners are replaced on every bind so they capture this holder and the
                // bind-time position; if items shift without a rebind, taps act on the old index.
                holder.issueBlindIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles from the blur's current visibility rather than from the map,
                        // then records the choice so it outlives recycling and overrides
                        // blindEnabled for this row.
                        if (holder.issueBlur.getVisibility() == View.VISIBLE) {
                            blindRevealed.put(position, false);
                            holder.issueBlur.setVisibility(View.GONE);
                            holder.issueBlindIcon.setImageResource(R.mipmap.icon_blind_gray);
                        } else {
                            blindRevealed.put(position, true);
                            holder.issueBlur.setVisibility(View.VISIBLE);
                            holder.issueBlindIcon.setImageResource(R.mipmap.icon_blind_black);
                        }
                        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                    }
                });

                holder.issueTipsIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Does not change tipsEnabled or the icon itself; it only reports the
                        // position and the current flag.
                        itemListener.onStatus(position, tipsEnabled);
                        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                    }
                });

                holder.issueTransIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles from the map: a missing entry counts as hidden, so the first tap
                        // reveals the translation.
                        if (transRevealed.get(position) != null && transRevealed.get(position)) {
                            transRevealed.put(position, false);
                            holder.issueTransText.setVisibility(View.GONE);
                            holder.issueTransIcon.setImageResource(R.mipmap.icon_trans_gray);
                        } else {
                            transRevealed.put(position, true);
                            holder.issueTransText.setVisibility(View.VISIBLE);
                            holder.issueTransIcon.setImageResource(R.mipmap.icon_trans_black);
                        }
                        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                    }
                });

                holder.issueSpeakIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The third argument is false for this assistant-side speak icon and true
                        // for the user-side one.
                        itemListener.onItemState(v, messages.get(position), false);
                        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                    }
                });
            }
        } else {
            holder.leftFrame.setVisibility(View.GONE);
            holder.aiTipText.setVisibility(View.GONE);
            holder.rightFrame.setVisibility(View.VISIBLE);
            holder.evaluationLayout.setVisibility(View.GONE);
            // Same loading switch as the assistant side, using the right-hand views.
            if (messages.get(position).isLoading) {
                holder.rightLayout.setVisibility(View.GONE);
                holder.rightLoading.setVisibility(View.VISIBLE);
                Utils.startAnima(holder.rightLoading);
            } else {
                holder.rightLayout.setVisibility(View.VISIBLE);
                Utils.stopAnima(holder.rightLoading);
                // isSpeak must be non-null. Only "1" shows the evaluation strip and speak icon,
                // and then answerText is passed to highlightWords instead of being given the
                // message through setText.
                if (messages.get(position).isSpeak.equals("1")) {
                    holder.evaluationLayout.setVisibility(View.VISIBLE);
                    holder.answerSpeakIcon.setVisibility(View.VISIBLE);
                    highlightWords(holder.answerText, position, messages.get(position).phonicList);
                    // grammarStatus must be non-null; any value other than "ok" shows the red
                    // icon.
                    if (messages.get(position).grammarStatus.equals("ok")) {
                        holder.statusIcon.setImageResource(R.mipmap.icon_choice_blue);
                    } else {
                        holder.statusIcon.setImageResource(R.mipmap.icon_close_red);
                    }
                    holder.scoreText.setText(messages.get(position).pronunciation);
                } else {
                    holder.evaluationLayout.setVisibility(View.GONE);
                    holder.answerSpeakIcon.setVisibility(View.GONE);
                    holder.answerText.setText(messages.get(position).message);
                }
                // Shares transRevealed with the assistant side, but the revealed icon here is the
                // white one.
                if (transRevealed.get(position) != null && transRevealed.get(position)) {
                    holder.answerTransText.setVisibility(View.VISIBLE);
                    holder.answerTransIcon.setImageResource(R.mipmap.icon_trans_white);
                } else {
                    holder.answerTransText.setVisibility(View.GONE);
                    holder.answerTransIcon.setImageResource(R.mipmap.icon_trans_gray);
                }
                // The translation text is set even while hidden, so a tap on the icon only has to
                // change visibility.
                holder.answerTransText.setText(messages.get(position).trans);
                holder.answerSpeakIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemListener.onItemState(v, messages.get(position), true);
                        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                    }
                });

                holder.answerTransIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (transRevealed.get(position) != null && transRevealed.get(position)) {
                            transRevealed.put(position, false);
                            holder.answerTransText.setVisibility(View.GONE);
                            holder.answerTransIcon.setImageResource(R.mipmap.icon_trans_gray);
                        } else {
                            transRevealed.put(position, true);
                            holder.answerTransText.setVisibility(View.VISIBLE);
                            holder.answerTransIcon.setImageResource(R.mipmap.icon_trans_white);
                        }
                        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                    }
                });

                // The listener is set even when the strip is hidden; it passes the whole message
                // to the dialog.
                holder.evaluationLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PronunciationEvaDialog evaDialog = new PronunciationEvaDialog(context);
                        evaDialog.setWebSocketInfo(messages.get(position));
                        evaDialog.show();
                        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                    }
                });
            }
        }
    }

    /**
     * Hands the text view and the phonic results to Utils.getEachWord. On an error callback it
     * runs itself again for the same row, then opens a dialog for the reported word with the
     * phonic entry at errorIndex, read from the current message at position, so errorIndex must be
     * a valid index into that list.
     */
    private void highlightWords(TextView textView, int position, List<SpeakEvaInfo> phonicList) {
        Utils.getEachWord(textView, phonicList, new ErrorListener() {
            @Override
            public void onError(String word, int errorIndex) {
                highlightWords(textView, position, phonicList);
                SpeechEvaDialog evaDialog = new SpeechEvaDialog(context);
                evaDialog.setWord(word);
                evaDialog.setEvaInfo(messages.get(position).phonicList.get(errorIndex));
                evaDialog.show();
            }
        });
    }

    /**
     * Caches every view of the two-sided row once per inflation so binding does not repeat
     * findViewById; the issue fields belong to the assistant side and the answer fields to the
     * user side.
     */
    class ChatViewHolder extends RecyclerView.ViewHolder {
        ShapeBlurView issueBlur;
        FrameLayout leftFrame;
        FrameLayout rightFrame;
        ConstraintLayout leftLayout;
        ImageView issueBlindIcon;
        ImageView issueTipsIcon;
        ImageView issueTransIcon;
        ImageView issueSpeakIcon;
        ImageView answerTransIcon;
        ImageView answerSpeakIcon;
        TextView issueTransText;
        LottieAnimationView leftLoading;
        LottieAnimationView rightLoading;
        TextView issueText;
        TextView answerText;
        TextView answerTransText;
        TextView aiTipText;
        LinearLayout rightLayout;
        LinearLayout evaluationLayout;
        TextView scoreText;
        ImageView statusIcon;

        public ChatViewHolder(View view) {
            super(view);
            issueBlur = view.findViewById(R.id.blurview);
            leftFrame = view.findViewById(R.id.m_left_fl);
            rightFrame = view.findViewById(R.id.m_right_fl);
            leftLayout = view.findViewById(R.id.m_left_ll);
            issueText = view.findViewById(R.id.m_issue_tv);
            issueTransText = view.findViewById(R.id.m_issue_trans_tv);
            issueTransIcon = view.findViewById(R.id.m_issue_trans_iv);
            issueSpeakIcon = view.findViewById(R.id.m_issue_speak_iv);
            issueTipsIcon = view.findViewById(R.id.m_issue_tips_iv);
            issueBlindIcon = view.findViewById(R.id.m_issue_blind_iv);
            rightLayout = view.findViewById(R.id.m_right_ll);
            answerText = view.findViewById(R.id.m_answer_tv);
            answerTransText = view.findViewById(R.id.m_answer_trans_tv);
            answerTransIcon = view.findViewById(R.id.m_answer_trans_iv);
            answerSpeakIcon = view.findViewById(R.id.m_answer_speak_iv);
            evaluationLayout = view.findViewById(R.id.m_eva_ll);
            scoreText = view.findViewById(R.id.m_score_tv);
            statusIcon = view.findViewById(R.id.m_status_iv);
            leftLoading = view.findViewById(R.id.left_loading);
            rightLoading = view.findViewById(R.id.right_loading);
            aiTipText = view.findViewById(R.id.m_ai_tip_tv);
        }
    }
}
