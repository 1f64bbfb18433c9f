package com.ixleno.talk.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.ixleno.talk.R;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.adapter.PermissionAdapter;

import java.util.ArrayList;

/**
 * Explains why each permission is needed ("tips", paired by index with "permissions"), asks for
 * them all on the button, and closes once the system has answered.
 */
public class PermissionActivity extends BaseActivity {
    private static final int REQUEST_CODE = 100;
    private ArrayList<String> permissions;

    @Override
    protected View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_permission, null);
    }

    @Override
    protected void initView() {
        ArrayList<String> tips = getIntent().getStringArrayListExtra("tips");
        permissions = getIntent().getStringArrayListExtra("permissions");
        if (permissions == null) {
            permissions = new ArrayList<>();
        }
        PermissionAdapter adapter = new PermissionAdapter(this);
        // The adapter shows each tip under a heading made from the permission paired with it.
        adapter.setPermissions(tips);
        adapter.setDescriptions(permissions);
        ListView listView = findViewById(R.id.m_permission_lv);
        listView.setAdapter(adapter);
        findViewById(R.id.m_sure_tv).setOnClickListener(v -> {
            if (permissions.isEmpty()) {
                finish();
            } else {
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), REQUEST_CODE);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            finish();
        }
    }
}
