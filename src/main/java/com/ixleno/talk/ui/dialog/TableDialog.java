/*
 * Bottom sheet that shows a title and a grid of options parsed from a comma-separated string.
 * Tapping a cell marks it selected, passes that option's text to ChatEventListener.onStart and
 * closes the sheet. setOptionsText, setName and setListener must all run before the first show,
 * since onCreate reads them once and the click handler calls the listener without a check.
 */
package com.ixleno.talk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.ixleno.talk.R;
import com.ixleno.talk.api.callback.ChatEventListener;
import com.ixleno.talk.ui.adapter.TableAdapter;

public class TableDialog extends Dialog implements View.OnClickListener {

    Context context;
    ChatEventListener listener;

    ImageView closeIv;
    TextView nameTv;
    GridView tableGv;

    TableAdapter adapter;

    String optionsText;
    /**
     * Built from optionsText in onCreate. Grid positions index straight into this array, so it
     * must stay aligned with what the adapter was given.
     */
    String[] options;
    String name;

    public void setOptionsText(String optionsText) {
        this.optionsText = optionsText;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setListener(ChatEventListener listener) {
        this.listener = listener;
    }

    public TableDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.m_close_iv:
                dismiss();
                break;
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v,"");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_table);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        closeIv = findViewById(R.id.m_close_iv);
        nameTv = findViewById(R.id.m_name_tv);
        tableGv = findViewById(R.id.m_table_gv);

        // String.split drops trailing empty entries. "Tea,Coffee," gives two cells, while
        // "Tea,,Coffee" gives three with a blank middle cell.
        options = optionsText.split(",");

        nameTv.setText(name);
        adapter = new TableAdapter(context);
        adapter.setNames(options);
        tableGv.setAdapter(adapter);

        tableGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid is redrawn only when the selection actually changes. The listener is
                // still told, and the sheet still closes, when the same cell is tapped again.
                if (adapter.selected != position) {
                    adapter.selected = position;
                    adapter.notifyDataSetChanged();
                }
                listener.onStart(options[position]);
                dismiss();
                GravityEngineAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        // Only the close icon is routed to onClick; grid taps go through the item listener above.
        closeIv.setOnClickListener(this);
    }
}
