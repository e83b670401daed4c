/*
 * Shows one message in full: the title, text and time strings passed as intent extras are copied
 * into three text views under a fixed "消息详情" (message details) header.
 */
package com.norlatia.yoosure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.norlatia.widgets.NormalTitle;

public class ActivityMessageDetail extends Activity {
    private NormalTitle titleBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_activity_message_detail);
        titleBar = (NormalTitle) this.findViewById(R.id.normalTitle1);
        titleBar.setTitle("消息详情");
        // Each extra is read by its plain key, and a missing one yields null from getStringExtra.
        Intent i=getIntent();
        String title=i.getStringExtra("title");
        String text=i.getStringExtra("text");
        String time=i.getStringExtra("time");
        ((TextView)findViewById(R.id.detail_title)).setText(title);
        ((TextView)findViewById(R.id.detail_text)).setText(text);
        ((TextView)findViewById(R.id.detail_time)).setText(time);
    }
}
