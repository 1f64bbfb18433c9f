/*
 * Provides a RecyclerView adapter base and two list adapters built on it. BaseHolder remembers the
 * RecyclerView it is attached to, so that ItemHolder's layout constructor can inflate each row
 * against it. It also routes every onBindViewHolder to the holder's own bindData(position).
 * BaseItemAdapter keeps the rows in a list that getItemCount and getItem read. FunctionAdapter and
 * TextTypeAdapter each create a single holder type that reads its row through getItem and reports
 * taps, by adapter position, to a listener that may be unset.
 */
package com.ixleno.talk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvero.common.listener.ItemsClickListener;
import com.ixleno.talk.R;
import com.ixleno.talk.network.bean.MainFunBean;
import com.ixleno.talk.network.bean.TextBean;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter bases and the small list adapters built on them.
 */
public class ListAdapterBase {

    /**
     * An adapter whose holders inflate their own layout and bind themselves by position.
     */
    public abstract static class BaseHolder<VH extends BaseHolder<?>.ItemHolder> extends RecyclerView.Adapter<VH> {
        private final Context context;
        /**
         * Null until onAttachedToRecyclerView runs; until then ItemHolder(int) inflates with no
         * parent, so the row root's XML layout params are dropped.
         */
        private RecyclerView recyclerView;

        public BaseHolder(@NonNull Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            // Kept only as the inflation parent for ItemHolder(int); the adapter never adds views
            // to it.
            this.recyclerView = recyclerView;
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            // Every bind goes to the holder, so subclasses implement bindData instead of
            // overriding this.
            holder.bindData(position);
        }

        /**
         * An inner, not static, class, so each holder reaches the context and RecyclerView of the
         * adapter that created it.
         */
        public abstract class ItemHolder extends RecyclerView.ViewHolder {

            public ItemHolder(@LayoutRes int layoutId) {
                // attachToRoot is false because RecyclerView adds the row view itself; the parent
                // only supplies layout params.
                this(LayoutInflater.from(getContext()).inflate(layoutId, recyclerView, false));
            }

            public ItemHolder(View itemView) {
                super(itemView);
            }

            public abstract void bindData(int position);

            /**
             * The generic return type lets callers assign the view to any View subtype without a
             * cast; a wrong type fails at the assignment with ClassCastException.
             */
            public final <V extends View> V findViewById(int id) {
                return itemView.findViewById(id);
            }
        }
    }

    /**
     * A BaseHolder over a list of items.
     */
    public abstract static class BaseItemAdapter<T> extends BaseHolder<BaseHolder<?>.ItemHolder> {
        /**
         * Never null, because setRecords swaps null for an empty list.
         */
        private List<T> records = new ArrayList<>();

        public BaseItemAdapter(@NonNull Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            return records.size();
        }

        public T getItem(int position) {
            return records.get(position);
        }

        public void setRecords(List<T> records) {
            // The caller's list is kept as is, not copied, so addRecords later appends into that
            // same list, and that list must be modifiable.
            this.records = records == null ? new ArrayList<>() : records;
            notifyDataSetChanged();
        }

        public void addRecords(List<T> more) {
            if (more == null || more.isEmpty()) {
                return;
            }
            // With 10 rows and 5 more, this notifies an insertion of 5 rows at 10, so only the new
            // rows are bound.
            int start = records.size();
            records.addAll(more);
            notifyItemRangeInserted(start, more.size());
        }
    }

    /**
     * The home page's function grid: an icon over a name; a tap reports the position.
     */
    public static class FunctionAdapter extends BaseItemAdapter<MainFunBean> {
        private OnItemClickListener listener;

        public FunctionAdapter(@NonNull Context context, List<MainFunBean> list) {
            super(context);
            // A null list gives an empty grid.
            setRecords(list);
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public BaseHolder<?>.ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is ignored, so every row uses the same holder.
            return new FunctionHolder();
        }

        public interface OnItemClickListener {
            void onItemClick(int position);
        }

        private final class FunctionHolder extends BaseHolder<BaseHolder<?>.ItemHolder>.ItemHolder {
            private final ImageView iconView;
            private final TextView nameView;

            FunctionHolder() {
                super(R.layout.adapter_main_function);
                iconView = findViewById(R.id.m_pic_iv);
                nameView = findViewById(R.id.m_name_tv);
            }

            @Override
            public void bindData(int position) {
                MainFunBean bean = getItem(position);
                iconView.setImageResource(bean.getIconResId());
                nameView.setText(bean.getTitle());
                // A new click listener is set on each bind. It reads getAdapterPosition at tap
                // time rather than capturing position, so the index stays right after inserts
                // shift the row. The value is -1 (NO_POSITION) while the row is being removed.
                itemView.setOnClickListener(v -> {
                    // The listener field is read at tap time, so a listener set after binding
                    // still receives taps.
                    if (listener != null) {
                        listener.onItemClick(getAdapterPosition());
                    }
                });
            }
        }
    }

    /**
     * A list of TextBean rows, each its icon and title; a tap reports the position.
     */
    public static class TextTypeAdapter extends BaseItemAdapter<TextBean> {
        private ItemsClickListener itemsClickListener;

        public TextTypeAdapter(@NonNull Context context) {
            super(context);
        }

        /**
         * Same as setRecords: null clears the list.
         */
        public void setData(List<TextBean> data) {
            setRecords(data);
        }

        public void setItemsClickListener(ItemsClickListener itemsClickListener) {
            this.itemsClickListener = itemsClickListener;
        }

        @NonNull
        @Override
        public BaseHolder<?>.ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TextTypeHolder();
        }

        private final class TextTypeHolder extends BaseHolder<BaseHolder<?>.ItemHolder>.ItemHolder {
            private final ImageView iconView;
            private final TextView titleView;

            TextTypeHolder() {
                super(R.layout.adapter_text_type);
                iconView = findViewById(R.id.m_pic_iv);
                titleView = findViewById(R.id.title_tv);
            }

            @Override
            public void bindData(int position) {
                TextBean bean = getItem(position);
                // imgId must be a drawable resource id, because it goes straight to
                // setImageResource.
                iconView.setImageResource(bean.imgId);
                titleView.setText(bean.title);
                itemView.setOnClickListener(v -> {
                    if (itemsClickListener != null) {
                        itemsClickListener.onItemsClick(getAdapterPosition());
                    }
                });
            }
        }
    }
}
