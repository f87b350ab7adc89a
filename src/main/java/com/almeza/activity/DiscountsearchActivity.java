/*
 * Offers a search box, a grid of fixed hot-search terms and a grid of up to four recent searches,
 * and opens SearchActivity with the chosen term in the "text" extra. Recent searches live in the
 * "host" preferences: key "number" holds the count (0 to 4), and keys "1" up to that count hold
 * the terms, oldest first. The in-memory number field mirrors the stored count. The search button
 * and a hot-term click run the same record step before launching. The history adapter reads its
 * count from number and its texts from preferences, so each change is followed by
 * notifyDataSetChanged.
 */
package com.almeza.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.almeza.Interface.Interface;
import com.almeza.R;

/**
 * 搜索优惠商品
 */
public class DiscountsearchActivity extends AppCompatActivity {

    private EditText search;
    private Button search_button;
    private GridView topsearch_gridview;
    private Mybaseadapter adapter;
    private GridView history_gridview;
    private Myhostbaseadapter adapter2;

    /**
     * Count of stored history terms, loaded in onCreate and kept equal to the stored "number"
     * value. It never goes above 4, because new terms are appended only while it is below 4.
     */
    private int number = 0;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_discountsearch );

        sp = getSharedPreferences( "host" , MODE_PRIVATE );
        // Read before init, so the history grid's first layout uses the stored count.
        number = sp.getInt( "number" , 0 );

        init();
        searchAction();
    }

    /**
     * 初始化控件
     */
    public void init() {
        search = (EditText) findViewById( R.id.search );
        search_button = (Button) findViewById( R.id.search_button );
        findViewById( R.id.img_back ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        } );

        topsearch_gridview = (GridView) findViewById( R.id.topsearch_gridview );
        history_gridview = (GridView) findViewById( R.id.history_gridview );

        findViewById( R.id.clear_history ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the count is reset. The strings under "1" to "4" stay stored but are
                // hidden, because the adapter shows number items, and later searches overwrite
                // them from key "1" upward.
                number = 0;
                sp.edit().putInt( "number" , 0 ).commit();
                adapter2.notifyDataSetChanged();
            }
        } );

        adapter = new Mybaseadapter();
        adapter2 = new Myhostbaseadapter();
        topsearch_gridview.setAdapter( adapter );
        history_gridview.setAdapter( adapter2 );

        history_gridview.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent , View view , int position , long id) {
                Intent searchIntent = new Intent();
                // Grid position 0 maps to key "1", matching the 1-based keys that the record step
                // writes.
                searchIntent.putExtra( "text" , sp.getString( (position + 1) + "" , "" ) );
                searchIntent.setClass( DiscountsearchActivity.this , SearchActivity.class );
                startActivity( searchIntent );
            }
        } );

        topsearch_gridview.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent , View view , int position , long id) {
                // Fills the search box first, so the text recorded and sent below is the hot term
                // itself.
                search.setText( Interface.TOPSEARCH_GRIDVIEW[position] );
                Intent searchIntent = new Intent();
                searchIntent.putExtra( "text" , search.getText().toString().trim() );
                //把热搜存到本地
                if (number != 4) {
                    // Below the cap, the term is appended only if no stored key from "1" to number
                    // matches it; a duplicate leaves the history and its order unchanged.
                    boolean isNew = true;
                    for (int i = 0 ; i < number ; i++) {
                        if (search.getText().toString().trim().equals( sp.getString( (i + 1) + "" , "" ) )) {
                            isNew = false;
                        }
                    }
                    if (isNew) {
                        // The count is raised before the write, so with number at 2 a new term
                        // goes to key "3" and the stored count becomes 3.
                        number += 1;
                        sp.edit().putString( number + "" , search.getText().toString().trim() )
                                .commit();
                        sp.edit().putInt( "number" , number ).commit();
                    }
                } else {
                    // At the cap, a term already held under any of the four keys is ignored;
                    // otherwise the oldest entry is dropped.
                    if (!search.getText().toString().trim().equals( sp
                            .getString( "1" , "" ) ) && !search.getText().toString().trim().equals( sp
                            .getString( "2" , "" ) ) && !search.getText().toString().trim().equals( sp
                            .getString( "3" , "" ) ) && !search.getText().toString().trim().equals( sp
                            .getString( "4" , "" ) )) {
                        // Shifts run from key "1" upward, so each key is read before it is
                        // overwritten. With history a, b, c, d and a new term e, the keys end as
                        // b, c, d, e and number stays 4.
                        sp.edit().putString( "1" , sp.getString( "2" , "" ) ).commit();
                        sp.edit().putString( "2" , sp.getString( "3" , "" ) ).commit();
                        sp.edit().putString( "3" , sp.getString( "4" , "" ) ).commit();
                        sp.edit().putString( "4" , search.getText().toString().trim() ).commit();
                    }
                }
                // Refreshes the history grid so a new or shifted entry shows when the user comes
                // back.
                adapter2.notifyDataSetChanged();
                searchIntent.setClass( DiscountsearchActivity.this , SearchActivity.class );
                startActivity( searchIntent );
            }
        } );
    }

    /**
     * 按搜索时执行的动作
     */
    public void searchAction() {
        search_button.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input shows a prompt and neither records nor searches.
                if (TextUtils.isEmpty( search.getText().toString().trim() )) {
                    Toast.makeText( DiscountsearchActivity.this , "请输入或选择搜索内容" , Toast.LENGTH_SHORT )
                            .show();
                } else {
                    Intent searchIntent = new Intent();
                    searchIntent.putExtra( "text" , search.getText().toString().trim() );
                    //把搜索记录存到本地
                    if (number != 4) {
                        // Same record step as the hot-term click: append while below 4, otherwise
                        // drop key "1" and put the new term at key "4".
                        boolean isNew = true;
                        for (int i = 0 ; i < number ; i++) {
                            if (search.getText().toString().trim().equals( sp
                                    .getString( (i + 1) + "" , "" ) )) {
                                isNew = false;
                            }
                        }
                        if (isNew) {
                            number += 1;
                            sp.edit().putString( number + "" , search.getText().toString().trim() )
                                    .commit();
                            sp.edit().putInt( "number" , number ).commit();
                        }
                    } else {
                        if (!search.getText().toString().trim().equals( sp
                                .getString( "1" , "" ) ) && !search.getText().toString()
                                .trim().equals( sp.getString( "2" , "" ) ) && !search.getText().toString()
                                .trim().equals( sp.getString( "3" , "" ) ) && !search.getText().toString()
                                .trim().equals( sp.getString( "4" , "" ) )) {
                            sp.edit().putString( "1" , sp.getString( "2" , "" ) ).commit();
                            sp.edit().putString( "2" , sp.getString( "3" , "" ) ).commit();
                            sp.edit().putString( "3" , sp.getString( "4" , "" ) ).commit();
                            sp.edit().putString( "4" , search.getText().toString().trim() ).commit();
                        }
                    }
                    adapter2.notifyDataSetChanged();
                    searchIntent.setClass( DiscountsearchActivity.this , SearchActivity.class );
                    startActivity( searchIntent );
                }
            }
        } );
    }
    /**
     * View holder shared by both grid adapters, since both inflate item_topsearch with a single
     * title view.
     */
    class Holder {
        TextView title;
    }

    /**
     * Hot-term grid adapter. The item count and each title come from Interface.TOPSEARCH_GRIDVIEW,
     * so the click handler's position indexes the same array.
     */
    public class Mybaseadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return Interface.TOPSEARCH_GRIDVIEW.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position , View convertView , ViewGroup parent) {
            View view;
            Holder holder;

            if (convertView == null) {
                // Inflates once per new cell and caches the title view in the tag; a recycled
                // convertView reuses it.
                view = getLayoutInflater().inflate( R.layout.item_topsearch , null );
                holder = new Holder();
                holder.title = (TextView) view.findViewById( R.id.title );
                view.setTag( holder );
            } else {
                view = convertView;
                holder = (Holder) view.getTag();
            }

            holder.title.setText( Interface.TOPSEARCH_GRIDVIEW[position] );

            return view;
        }
    }

    /**
     * History grid adapter with no list of its own: its count is the number field, and each title
     * is read from preferences on every bind.
     */
    public class Myhostbaseadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return number;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position , View convertView , ViewGroup parent) {

            View view;
            Holder holder;

            if (convertView == null) {
                view = getLayoutInflater().inflate( R.layout.item_topsearch , null );
                holder = new Holder();
                holder.title = (TextView) view.findViewById( R.id.title );
                view.setTag( holder );
            } else {
                view = convertView;
                holder = (Holder) view.getTag();
            }

            // Position 0 reads key "1", the oldest kept term, so history is shown oldest first.
            holder.title.setText( sp.getString( (position + 1) + "" , "" ) );

            return view;
        }
    }
}
