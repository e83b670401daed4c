/*
 * Shows the user protocol page: a titled screen whose text view renders the HTML markup stored in
 * the user_protocol_content string resource as styled text.
 */
package com.norlatia.yoosure;

import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.TextView;

import com.norlatia.widgets.NormalTitle;
import com.norlatia.yoosure.sys.AbsActivity;

public class ActivityAboutProtocal extends AbsActivity {
	private NormalTitle title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature is requested before setContentView, as the platform requires, and the
		// NormalTitle view supplies the title instead.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about_protocol);

		title=(NormalTitle) findViewById(R.id.normalTitle1);
		title.setTitle(R.string.norlatia_user_protocol);

		TextView textProtocol=(TextView) findViewById(R.id.textProtocol);
		String strContent=getResources().getString(R.string.user_protocol_content);
		textProtocol.setText(Html.fromHtml(strContent));
	}

}
