/*
 * Renders a chat transcript in a RecyclerView: each ChatInfo becomes one row, inflated from a
 * single layout that holds both a left and a right bubble. onBindViewHolder picks the side from
 * roleType. Entries whose roleType is "ai" fill the left bubble and show a tip, and every other
 * entry fills the right bubble. The list comes from setChats, which only stores the reference.
 */
package com.ixleno.talk.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixleno.talk.R;
import com.ixleno.talk.network.bean.ChatInfo;

import java.util.List;

public class ChatAdapter2 extends RecyclerView.Adapter<ChatAdapter2.ChatViewHolder> {

    Context context;
    private List<ChatInfo> chats;

    public ChatAdapter2(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChatViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_trtc_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The comparison is exact and case-sensitive: "ai" goes left, while "AI" or "user" both
        // land in the right bubble.
        if (chats.get(position).roleType.equals("ai")) {
            // Each branch sets the visibility of both bubbles and the tip, because a recycled
            // holder may still show the other side from its previous position.
            holder.leftLayout.setVisibility(View.VISIBLE);
            holder.rightLayout.setVisibility(View.GONE);
            holder.issueView.setText(chats.get(position).content);
            holder.aiTipView.setVisibility(View.VISIBLE);
        } else {
            holder.leftLayout.setVisibility(View.GONE);
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.answerView.setText(chats.get(position).content);
            holder.aiTipView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // With no list set the item count is zero, so no row is bound before setChats.
        return chats == null ? 0 : chats.size();
    }

    public void setChats(List<ChatInfo> chats) {
        this.chats = chats;
    }


    /**
     * Looks up the bubbles and their text views once per inflated row, so binds only toggle and
     * fill them.
     */
    class ChatViewHolder extends RecyclerView.ViewHolder {
        FrameLayout leftLayout;
        FrameLayout rightLayout;
        TextView issueView;
        TextView answerView;
        TextView aiTipView;

        public ChatViewHolder(@NonNull View itemView) {
            super(itemView);
            leftLayout = itemView.findViewById(R.id.m_left_fl);
            rightLayout = itemView.findViewById(R.id.m_right_fl);
            issueView = itemView.findViewById(R.id.m_issue_tv);
            answerView = itemView.findViewById(R.id.m_answer_tv);
            aiTipView = itemView.findViewById(R.id.m_ai_tip_tv);
        }
    }
}
