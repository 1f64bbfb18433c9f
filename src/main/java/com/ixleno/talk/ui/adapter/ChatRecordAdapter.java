/*
 * Binds a RecyclerView chat transcript of WebSocketInfo messages. Every row contains both a left
 * block for "assistant" turns and a right block for all other turns, and binding shows one block
 * and hides the other according to the message role. User turns flagged as spoken also show a
 * pronunciation summary, and their text is built word by word through Utils.getEachWord. Taps on a
 * word or on the summary open evaluation dialogs. The speak icons pass the message to the
 * WebSocketListener given in setActionListener, and the caller supplies the list through
 * setMessages.
 */
package com.ixleno.talk.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.ixleno.talk.R;
import com.ixleno.talk.api.callback.WebSocketListener;
import com.ixleno.talk.api.callback.ErrorListener;
import com.ixleno.talk.network.bean.SpeakEvaInfo;
import com.ixleno.talk.network.bean.WebSocketInfo;
import com.ixleno.talk.ui.dialog.PronunciationEvaDialog;
import com.ixleno.talk.ui.dialog.SpeechEvaDialog;
import com.ixleno.talk.utils.Utils;

import java.util.List;

public class ChatRecordAdapter extends RecyclerView.Adapter<ChatRecordAdapter.ChatRecordViewHolder> {
    List<WebSocketInfo> messages;
    Context context;
    WebSocketListener actionListener;
    int[] iconIds;

    public ChatRecordAdapter(Context context) {
        this.context = context;
    }

    public void setActionListener(WebSocketListener listener) {
        this.actionListener = listener;
    }

    @Override
    public ChatRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatRecordViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_chat_record, parent, false));
    }

    public void setMessages(List<WebSocketInfo> messages) {
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        // If setMessages has not been called, the list counts as empty, so onBindViewHolder is
        // never reached with a null list.
        return messages == null ? 0 : messages.size();
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(ChatRecordViewHolder holder, int position) {

        // role is read with equals on the field itself, so it must not be null. Any role other
        // than "assistant" is drawn as a user turn.
        if (messages.get(position).role.equals("assistant")) {
            // The summary block is hidden here explicitly, because a recycled holder may have
            // shown it for a spoken user row.
            holder.evaLayout.setVisibility(View.GONE);
            holder.leftLayout.setVisibility(View.VISIBLE);
            holder.rightLayout.setVisibility(View.GONE);
            holder.issueText.setText(messages.get(position).message);
            holder.issueTransText.setText(messages.get(position).trans);
            // Each tap flips the translation text between VISIBLE and GONE. This state lives only
            // in the view and is not stored on the message.
            holder.issueTransIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.issueTransText.getVisibility() == View.VISIBLE) {
                        holder.issueTransText.setVisibility(View.GONE);
                    } else {
                        holder.issueTransText.setVisibility(View.VISIBLE);
                    }
                    GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                }
            });
            // The listener field is used without a null check, so setActionListener must be called
            // before a user can tap a speak icon.
            holder.issueSpeakIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onItemClick(view, messages.get(position));
                    GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                }
            });
        } else {
            holder.leftLayout.setVisibility(View.GONE);
            holder.rightLayout.setVisibility(View.VISIBLE);
            // When isSpeak is "1", the answer is rendered word by word from phonicList instead of
            // the plain message text, and both the summary block and the speak icon are shown.
            if (messages.get(position).isSpeak.equals("1")) {
                holder.evaLayout.setVisibility(View.VISIBLE);
                holder.answerSpeakIcon.setVisibility(View.VISIBLE);
                bindEachWord(holder.answerText, position, messages.get(position).phonicList);
                // Any grammarStatus other than "ok" gets the close icon.
                if (messages.get(position).grammarStatus.equals("ok")) {
                    holder.statusIcon.setImageResource(R.mipmap.icon_choice_blue);
                } else {
                    holder.statusIcon.setImageResource(R.mipmap.icon_close_red);
                }
                holder.scoreText.setText(messages.get(position).pronunciation);
            } else {
                holder.evaLayout.setVisibility(View.GONE);
                holder.answerSpeakIcon.setVisibility(View.GONE);
                holder.answerText.setText(messages.get(position).message);
            }
            // The translation is set for both spoken and typed answers. Only the word rendering
            // and the summary differ between the two.
            holder.answerTransText.setText(messages.get(position).trans);
            holder.answerSpeakIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onItemClick(view, messages.get(position));
                    GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                }
            });
            holder.answerTransIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.answerTransText.getVisibility() == View.VISIBLE) {
                        holder.answerTransText.setVisibility(View.GONE);
                    } else {
                        holder.answerTransText.setVisibility(View.VISIBLE);
                    }
                    GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                }
            });
            // Tapping the summary opens a PronunciationEvaDialog that receives this row's whole
            // message.
            holder.evaLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PronunciationEvaDialog dialog = new PronunciationEvaDialog(context);
                    dialog.setWebSocketInfo(messages.get(position));
                    dialog.show();
                    GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                }
            });
        }
    }


    /**
     * Rendering is delegated to Utils.getEachWord, whose onError callback receives a word and an
     * index. On each callback the text is rendered again with the same list, and then a
     * SpeechEvaDialog opens for that word. The dialog receives the entry at the same index in the
     * message's phonicList, so the index must fall within that list.
     */
    private void bindEachWord(TextView textView, int position, List<SpeakEvaInfo> evaInfos) {
        Utils.getEachWord(textView, evaInfos, new ErrorListener() {
            @Override
            public void onError(String word, int index) {
                bindEachWord(textView, position, evaInfos);
                SpeechEvaDialog dialog = new SpeechEvaDialog(context);
                dialog.setWord(word);
                dialog.setEvaInfo(messages.get(position).phonicList.get(index));
                dialog.show();
            }
        });
    }

    /**
     * Looks up every child view once. Both the left and right blocks exist in each row, and
     * onBindViewHolder decides which one is visible.
     */
    class ChatRecordViewHolder extends RecyclerView.ViewHolder {
        TextView scoreText, issueText, issueTransText, answerText, answerTransText;
        ImageView statusIcon, issueSpeakIcon, issueTransIcon, answerTransIcon, answerSpeakIcon;
        LinearLayout rightLayout, leftLayout, evaLayout;

        public ChatRecordViewHolder(View itemView) {
            super(itemView);
            leftLayout = itemView.findViewById(R.id.m_left_ll);
            issueText = itemView.findViewById(R.id.m_issue_tv);
            issueTransText = itemView.findViewById(R.id.m_issue_trans_tv);
            issueTransIcon = itemView.findViewById(R.id.m_issue_trans_iv);
            issueSpeakIcon = itemView.findViewById(R.id.m_issue_speak_iv);

            rightLayout = itemView.findViewById(R.id.m_right_ll);
            answerText = itemView.findViewById(R.id.m_answer_tv);
            answerTransText = itemView.findViewById(R.id.m_answer_trans_tv);
            answerTransIcon = itemView.findViewById(R.id.m_answer_trans_iv);
            answerSpeakIcon = itemView.findViewById(R.id.m_answer_speak_iv);
            evaLayout = itemView.findViewById(R.id.m_eva_ll);
            scoreText = itemView.findViewById(R.id.m_score_tv);
            statusIcon = itemView.findViewById(R.id.m_status_iv);
        }
    }
}
