/*
 * Binds SceneInfo records into rows inflated from adapter_expend_records, each showing a
 * description, a time and a quantity whose sign depends on the record type set by the caller. The
 * holder pulls each item through the base adapter's getItem and formats the quantity with the
 * "#.#" pattern. bindData reads the record type on every bind, so setRecordType should be called
 * before rows are shown.
 */
package com.ixleno.talk.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixleno.talk.R;
import com.ixleno.talk.network.bean.SceneInfo;
import com.ixleno.talk.ui.adapter.ListAdapterBase.BaseHolder;
import com.ixleno.talk.utils.Utils;

public class ExpendRecordsAdapter extends com.ixleno.talk.ui.adapter.ListAdapterBase.BaseItemAdapter<SceneInfo> {

    /**
     * Null until set; any value other than "add" or "expend" shows the formatted quantity with no
     * added sign.
     */
    private String recordType;
    public ExpendRecordsAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseHolder<?>.ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExpendViewHolder();
    }

    public void setRecordType(String type){
        recordType = type;
    }

    public String getRecordType(){
        return recordType;
    }

    public final class ExpendViewHolder extends BaseHolder<BaseHolder<?>.ItemHolder>.ItemHolder {

        private final TextView descView;
        private final TextView quantityView;
        private final TextView timeView;

        public ExpendViewHolder() {
            super(R.layout.adapter_expend_records);
            descView = findViewById(R.id.title_tv);
            // The views are wired by role, not by ID name: the quantity goes to time_tv and the
            // time to m_des_tv.
            quantityView = findViewById(R.id.time_tv);
            timeView = findViewById(R.id.m_des_tv);
            // The holder tags its own row view so code holding only the View can get back to it.
            itemView.setTag(this);
        }

        @Override
        public void bindData(int position) {
            SceneInfo info = getItem(position);
            descView.setText(info.desc);
            timeView.setText(info.timeStr);
            // For "add", a quantity above zero gets "+" before its formatted value, so "2" shows
            // with a plus, while zero or a negative value is shown unchanged; the string must
            // parse as a float or parseFloat throws.
            if (TextUtils.equals(getRecordType(),"add")){
                if (Float.parseFloat(info.quantity)>0){
                    quantityView.setText("+"+Utils.setFormat("#.#",info.quantity));
                }else {
                    quantityView.setText(""+ Utils.setFormat("#.#",info.quantity));
                }
            }else if (TextUtils.equals(getRecordType(),"expend")){
                // For "expend", a minus is put in front of every formatted value, so a stored "3"
                // shows with a leading minus.
                quantityView.setText("-"+ Utils.setFormat("#.#",info.quantity));
            } else {
                quantityView.setText(""+ Utils.setFormat("#.#",info.quantity));
            }

        }
    }
}
