/*
 * Shows the user's income and expense details in one list that switches between cash-withdrawal
 * records and points records. initdata posts the stored user id through HttpGetPost.POST_MINGXI,
 * parses the reply into Szmingxi with Gson and fills the two lists according to the response code.
 * The radio group sets the choose flag. The adapter reads that flag for both its count and its row
 * type, so any change to the flag or to the lists must be followed by notifyDataSetChanged.
 */
package com.almeza.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.almeza.R;
import com.almeza.factory.HttpGetPost;
import com.almeza.model.Jifenbao;
import com.almeza.model.Szmingxi;
import com.almeza.model.Tixian;
import com.almeza.util.VolleyListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 收支明细界面
 */
public class InexdetailActivity extends AppCompatActivity implements View.OnClickListener {

    private ListView listView;

    private MyListAdapter adapter;

    private RadioGroup radiogroup;

    private RadioButton inexdetail_cash;

    //用于保存提现信息
    private List<Tixian> tixian = new ArrayList<>();

    //用于保存集分宝的信息
    private List<Jifenbao> jifenbao = new ArrayList<>();

    /**
     * False shows points records and true shows withdrawals. It starts false, so points are listed
     * until the cash button is checked.
     */
    private boolean choose = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_inexdetail );

        initUI();
        // Runs after initUI, so the adapter exists when the response arrives and calls
        // notifyDataSetChanged.
        initdata();
    }

    private void initdata() {
        SharedPreferences sp = getSharedPreferences( "account" , MODE_PRIVATE );
        String userid = sp.getString( "UserId" , "" );

        HttpGetPost.POST_MINGXI( this , userid , new VolleyListener() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();

                Szmingxi szmingxi = gson.fromJson( response , Szmingxi.class );

                // Code "0" carries both record types. Any code other than "0", "1" or "2" adds
                // nothing and shows no message, leaving the list empty.
                if ("0".equals( szmingxi.getRespCode() )) {
                    // The lists are appended to, not replaced; initdata runs once per onCreate, so
                    // each list holds one response.
                    tixian.addAll( szmingxi.getTixian() );
                    jifenbao.addAll( szmingxi.getJifenbao() );
                } else if ("1".equals( szmingxi.getRespCode() )) { // 只有集分宝
                    jifenbao.addAll( szmingxi.getJifenbao() );
                } else if ("2".equals( szmingxi.getRespCode() )) { // 只有提现
                    tixian.addAll( szmingxi.getTixian() );
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText( InexdetailActivity.this , "网络连接超时，请重试" , Toast.LENGTH_LONG )
                        .show();
            }
        } );
    }

    private void initUI() {
        findViewById( R.id.btn_back ).setOnClickListener( this );

        radiogroup = (RadioGroup) findViewById( R.id.inexdetail_radiogroup );
        inexdetail_cash = (RadioButton) findViewById( R.id.inexdetail_cash );

        listView = (ListView) findViewById( R.id.listView );
        adapter = new MyListAdapter();
        listView.setAdapter( adapter );

        radiogroup.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group , int checkedId) {
                // Any checked id other than the cash button, including -1 when the group is
                // cleared, selects points records.
                if (checkedId == inexdetail_cash.getId()) {
                    choose = true;
                } else {
                    choose = false;
                }
                adapter.notifyDataSetChanged();
            }
        } );

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private class MyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count follows the same flag that getView tests, so each row indexes the list
            // that was counted.
            return choose ? tixian.size() : jifenbao.size();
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
            View view = null;
            Holder holder = null;

            if (convertView == null) {
                view = getLayoutInflater().inflate( R.layout.item_inexdetail , null );
                holder = new Holder();
                holder.inexdetail_way = (TextView) view.findViewById( R.id.inexdetail_way );
                holder.inexdetail_time = (TextView) view.findViewById( R.id.inexdetail_time );
                holder.inexdetail_cent = (TextView) view.findViewById( R.id.inexdetail_cent );
                holder.inexdetail_status = (TextView) view.findViewById( R.id.inexdetail_status );

                view.setTag( holder );
            } else {
                view = convertView;
                holder = (Holder) view.getTag();
            }

            // Withdrawal rows show the fee with a leading minus. Points rows below show the amount
            // with a plus and always read as credited.
            if (choose) {
                Tixian tixianItem = tixian.get( position );
                holder.inexdetail_way.setText( tixianItem.getInfo() );
                holder.inexdetail_time.setText( tixianItem.getTime() );
                holder.inexdetail_cent.setText( "-" + tixianItem.getFee() );
                String status = tixianItem.getStatus();

                // Status "0" means failed and "1" means successful; any other value, null
                // included, is shown as pending review.
                if ("0".equals( status )) {
                    holder.inexdetail_status.setText( "提现失败" );
                } else if ("1".equals( status )) {
                    holder.inexdetail_status.setText( "提现成功" );
                } else {
                    holder.inexdetail_status.setText( "待审核" );
                }
            } else {
                Jifenbao jifenbaoItem = jifenbao.get( position );
                holder.inexdetail_way.setText( jifenbaoItem.getInfo() );
                holder.inexdetail_time.setText( jifenbaoItem.getTime() );
                holder.inexdetail_cent.setText( "+" + jifenbaoItem.getJifen() );
                holder.inexdetail_status.setText( "已到帐" );
            }

            return view;
        }
    }
    /**
     * Caches the four row text views in each inflated row's tag, so recycled rows skip
     * findViewById.
     */
    public class Holder {
        TextView inexdetail_way;
        TextView inexdetail_time;
        TextView inexdetail_cent;
        TextView inexdetail_status;
    }
}
