/*
 * Shows a static help screen: the help layout under a title bar set to "新手帮助" (newcomer help).
 */
package com.norlatia.yoosure;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.norlatia.widgets.NormalTitle;

public class ActivityNewcomerHelp extends Activity {
    private NormalTitle titleBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_help);
        titleBar = (NormalTitle) this.findViewById(R.id.normalTitle1);
        titleBar.setTitle("新手帮助");
    }
}
