// Stand-in for MediaPicker's picker screen: lists the device's images (select_mode 100), videos (102) or both (101); a tap returns the chosen file as "select_result".
package com.dmcbig.mediapicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dmcbig.mediapicker.entity.Media;

import java.util.ArrayList;

public class PickerActivity extends Activity {
    public static final int RESULT_CODE = 19901026;
    private final ArrayList<Media> media = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int mode = getIntent().getIntExtra("select_mode", 101);
        if (mode != 102) query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (mode != 100) query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        ArrayList<String> names = new ArrayList<>();
        for (Media m : media) names.add(m.name);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // A single tap returns one item, so this stub has no multi-select and reads no
        // max_select_count limit.
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<Media> picked = new ArrayList<>();
            picked.add(media.get(position));
            setResult(RESULT_CODE, new Intent().putParcelableArrayListExtra("select_result", picked));
            finish();
        });
        setContentView(list);
    }

    private void query(Uri uri) {
        String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME};
        try (Cursor c = getContentResolver().query(uri, columns, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                media.add(new Media(c.getString(0), c.getString(1)));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
