/*
 * Reads the request context from "initRequest", loads the drafts stored under its id, and lists
 * one line per draft. Tapping a row returns that draft to the caller under "result" with RESULT_OK
 * and closes the list.
 */
package com.talrevel.stock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.DraftLocalData;
import com.talrevel.stock.data.manager.DraftManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the saved drafts of one post (key: the request context's id); picking one returns it as
 * "result".
 */
public class DraftListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRequestContext context = (ActivityRequestContext) getIntent().getSerializableExtra("initRequest");
        // A missing context, or no stored list, becomes an empty list, so the page shows no rows
        // instead of failing.
        List<DraftLocalData> found = context == null ? null : DraftManager.getDraftList(context.getId());
        final List<DraftLocalData> drafts = found == null ? new ArrayList<DraftLocalData>() : found;
        List<String> titles = new ArrayList<>();
        for (DraftLocalData draft : drafts) {
            // A draft without a title is listed by its content.
            titles.add(TextUtils.isEmpty(draft.getTitle()) ? draft.getContent() : draft.getTitle());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The position indexes drafts directly, because titles were built from drafts in
                // the same order.
                data.putExtra("result", drafts.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setContentView(listView);
    }
}
