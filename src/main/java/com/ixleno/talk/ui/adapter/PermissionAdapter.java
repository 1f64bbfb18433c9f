/*
 * Lists permission explanations in an AdapterView from two parallel lists, permissions and
 * descriptions, matched by index. Each row formats the description into a string resource and
 * shows the permission text in a second text view. Rows are reused through a holder kept in the
 * view's tag.
 */
package com.ixleno.talk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixleno.talk.R;

import java.util.List;

public class PermissionAdapter extends BaseAdapter {
    Context context;
    List<String> permissions;
    List<String> descriptions;

    public PermissionAdapter(Context context) {
        this.context = context;
    }

    public void setDescriptions(List<String> descriptions) {
        this.descriptions = descriptions;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    @Override
    public int getCount() {
        // Only permissions decides the count, so descriptions needs at least as many entries; a
        // shorter list makes getView throw IndexOutOfBoundsException for the extra rows.
        return permissions == null ? 0 : permissions.size();
    }

    @Override
    public Object getItem(int i) {
        return permissions.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PermissionViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_permission, null);
            viewHolder = new PermissionViewHolder();
            viewHolder.permissionView = view.findViewById(R.id.m_permission_tv);
            viewHolder.tipView = view.findViewById(R.id.m_tip_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (PermissionAdapter.PermissionViewHolder) view.getTag();
        }
        // The view named permissionView receives the formatted description, while tipView receives
        // the permission string itself. String.format fills the resource's placeholder with
        // descriptions.get(i).
        viewHolder.permissionView.setText(String.format(context.getString(R.string.权限使用说明), descriptions.get(i)));
        viewHolder.tipView.setText(permissions.get(i));
        return view;
    }

    static class PermissionViewHolder {
        TextView permissionView;
        TextView tipView;
    }
}
