// Stand-in for com.leon.lfilepickerlibrary.ui.LFilePickerActivity of the LFilePicker library.
package com.leon.lfilepickerlibrary.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.*;
import android.widget.*;
import com.leon.lfilepickerlibrary.LFilePicker;
import java.io.File;
import java.util.*;

/**
 * Lists the current folder: folders first (name + "/"), then files, by name ignoring case; below
 * the start folder a ".." row comes first. Tapping a folder enters it, a file toggles its choice
 * (kept across folders). Select returns the chosen paths in tap order.
 */
public class LFilePickerActivity extends Activity {
    public static final int ID_TITLE = 0x00ff1001, ID_LIST = 0x00ff1002, ID_SELECT = 0x00ff1003;

    private final List<File> mFiles = new ArrayList<>();
    private final Set<String> mChosen = new LinkedHashSet<>();
    private ListView mList;
    private File mRoot;
    private boolean mMulti;
    private String mNotFound;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        Intent in = getIntent();
        String title = in.getStringExtra(LFilePicker.EXTRA_TITLE), path = in.getStringExtra(LFilePicker.EXTRA_PATH);
        mNotFound = in.getStringExtra(LFilePicker.EXTRA_NOT_FOUND);
        if (mNotFound == null) mNotFound = "Please select a file";
        mMulti = in.getBooleanExtra(LFilePicker.EXTRA_MULTI_MODE, true);
        mRoot = path != null ? new File(path) : Environment.getExternalStorageDirectory();
        setTitle(title = title != null ? title : "Select file");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView tv = new TextView(this);
        tv.setId(ID_TITLE);
        tv.setText(title);
        tv.setTextSize(18);
        tv.setPadding(24, 24, 24, 24);
        root.addView(tv);
        mList = new ListView(this);
        mList.setId(ID_LIST);
        mList.setChoiceMode(mMulti ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        mList.setOnItemClickListener((parent, v, pos, id) -> onPick(pos));
        root.addView(mList, new LinearLayout.LayoutParams(-1, 0, 1f));
        Button select = new Button(this);
        select.setId(ID_SELECT);
        select.setText("Select");
        select.setOnClickListener(v -> onSelect());
        root.addView(select);
        setContentView(root);
        show(mRoot);
    }

    private void show(File dir) {
        mFiles.clear();
        File[] all = dir.listFiles();
        if (all != null) mFiles.addAll(Arrays.asList(all));
        mFiles.sort((a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                : a.getName().compareToIgnoreCase(b.getName()));
        boolean up = !dir.equals(mRoot) && dir.getParentFile() != null;
        if (up) mFiles.add(0, dir.getParentFile());
        List<String> names = new ArrayList<>();
        for (File f : mFiles) names.add(up && names.isEmpty() ? ".." : f.getName() + (f.isDirectory() ? "/" : ""));
        mList.setAdapter(new ArrayAdapter<>(this, mMulti ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, names));
        mList.clearChoices();
        for (int i = 0; i < mFiles.size(); i++) mList.setItemChecked(i, mChosen.contains(mFiles.get(i).getAbsolutePath()));
    }

    /**
     * In single-choice mode a tap here only marks the file, and the user must still press Select;
     * the library's picker returns a file as soon as it is tapped in that mode.
     */
    private void onPick(int pos) {
        File f = mFiles.get(pos);
        if (f.isDirectory()) { show(f); return; }
        if (!mMulti) mChosen.clear();
        if (mList.isItemChecked(pos)) mChosen.add(f.getAbsolutePath());
        else mChosen.remove(f.getAbsolutePath());
    }

    private void onSelect() {
        if (mChosen.isEmpty()) Toast.makeText(this, mNotFound, Toast.LENGTH_SHORT).show();
        else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(LFilePicker.RESULT_PATHS, new ArrayList<>(mChosen)));
            finish();
        }
    }
}
