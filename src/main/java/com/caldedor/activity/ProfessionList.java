/*
 * Lists the strings passed in the launching Intent's "list" extra and returns the one tapped to
 * the caller. onCreate feeds the list to a ProfessionListAdapter and registers this activity as
 * the item-click listener. onItemClick reads the string back from the adapter at the clicked
 * position, sends it with its index as a RESULT_OK result, and closes.
 */
package com.caldedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sl.caldedor.R;

import java.util.ArrayList;

public class ProfessionList extends Activity implements AdapterView.OnItemClickListener
{
    public ProfessionListAdapter adapter;
    public ArrayList professions;
    private LinearLayout professionContainer;
    private ListView professionListView;

    public ProfessionList()
    {
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.profession_list);
        professionContainer = (LinearLayout)findViewById(R.id.ll_proffesion);
        Intent intent = getIntent();
        // Callers must put a "list" string ArrayList extra, since professions is used below
        // without a null check.
        professions = intent.getStringArrayListExtra("list");
        professionListView = (ListView)findViewById(R.id.profession);
        adapter = new ProfessionListAdapter(this, this);
        adapter.setProfessions(professions);
        professionListView.setAdapter(adapter);
        professionListView.setOnItemClickListener(this);
        // Short lists shrink the container to wrap its content
        if (professions.size() <= 5)
        {
            // With five items or fewer, for example three, the container wraps to fit them; with
            // six or more it keeps its layout size.
            ViewGroup.LayoutParams layoutparams = professionContainer.getLayoutParams();
            // Both height and width wrap the content.
            layoutparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutparams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            professionContainer.setLayoutParams(layoutparams);
        }
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        String s = (String)adapter.getItem(i);
        Intent intent = new Intent();
        intent.putExtra("name", s);
        intent.putExtra("position", i);
        // The caller reads the chosen string from "name" and the row index from "position".
        setResult(RESULT_OK, intent);
        finish();
    }
}
