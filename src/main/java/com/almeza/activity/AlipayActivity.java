/*
 * Lets the user type an Alipay account twice and, when both trimmed entries match, posts it with
 * the stored user id through HttpGetPost.POST_ADDALIPAY. Gson parses the JSON reply into
 * Addalipay. If the reply message is one of the two success texts, the screen returns the account
 * to the caller with result code 2 and closes. Any other message, or a network error, only shows a
 * toast.
 */
package com.almeza.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.almeza.R;
import com.almeza.factory.HttpGetPost;
import com.almeza.model.Addalipay;
import com.almeza.util.VolleyListener;

/**
 * 添加支付宝页面
 */
public class AlipayActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Entry and confirmation fields; their trimmed texts must be equal before any request is made.
     */
    private EditText edt_alipay_account;
    private EditText edt_alipay_account_again;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_alipay );

        initUI();
    }

    private void initUI() {
        findViewById( R.id.alipay_btn ).setOnClickListener( this );
        findViewById( R.id.btn_back ).setOnClickListener( this );

        edt_alipay_account = (EditText) findViewById( R.id.alipay_account );
        edt_alipay_account_again = (EditText) findViewById( R.id.alipay_account_again );


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.alipay_btn:
                SharedPreferences sp = getSharedPreferences( "account" , MODE_PRIVATE );
                // Falls back to an empty string when no id is stored in the "account" preferences,
                // and the request is still sent with that value.
                String UserId = sp.getString( "UserId" , "" );

                // 发送请求
                if (edt_alipay_account.getText().toString().trim()
                        .equals( edt_alipay_account_again.getText().toString().trim() )) {
                    // Reached whenever the trimmed texts match, which includes both being empty,
                    // so an empty account can be sent.
                    HttpGetPost.POST_ADDALIPAY( this , UserId , edt_alipay_account.getText()
                            .toString().trim() , new VolleyListener() {
                        // 解析数据

                        @Override
                        public void onResponse(String response) {


                            // 新建gson对象
                            Gson gson = new Gson();
                            // 解析数据
                            Addalipay addalipay = gson.fromJson( response , Addalipay.class );
                            // Shows the raw response code before the message is checked, so a
                            // success produces two toasts in a row.
                            Toast.makeText( AlipayActivity.this ,addalipay.getRespCode() , Toast.LENGTH_SHORT ).show();
                            // Success is decided only by an exact match on the message text, not
                            // by the response code.
                            if ("修改支付宝成功".equals( addalipay.getRespMsg() )
                                    || "添加支付宝成功".equals( addalipay.getRespMsg() )) {
                                Toast.makeText( AlipayActivity.this , addalipay.getRespMsg() ,
                                        Toast.LENGTH_SHORT ).show();

                                // 返回上一个页面
                                Intent intent = new Intent();
                                // Reads the confirmation field, which after the match check holds
                                // the same trimmed text that was sent.
                                intent.putExtra( "alipay" , edt_alipay_account_again.getText()
                                        .toString().trim() );
                                // The calling screen has to test for result code 2 to pick up the
                                // "alipay" extra.
                                setResult( 2 , intent );

                                finish();
                            } else {
                                Toast.makeText( AlipayActivity.this , addalipay.getRespMsg() ,
                                        Toast.LENGTH_SHORT ).show();
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText( AlipayActivity.this , "网络异常，请重试！" ,
                                    Toast.LENGTH_SHORT ).show();
                        }
                    } );
                } else {
                    Toast.makeText( AlipayActivity.this , "您两次输入的不一样，请重新输入" ,
                            Toast.LENGTH_SHORT ).show();
                }

                break;
        }
    }
}
