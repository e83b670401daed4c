/*
 * Shows the about screen with the app's version name and three rows that lead to the user protocol
 * page, the guide screen and the about page. Every row's click goes through one onClick switch
 * keyed on the view id.
 */
package com.norlatia.yoosure;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatia.lightsdk.utils.SdkUtils;
import com.norlatia.widgets.NormalTitle;
import com.norlatia.yoosure.sys.AbsActivity;

/**
 * 关于页面
 *
 */
public class ActivityAboutUs extends AbsActivity implements OnClickListener {
	private NormalTitle title;
	private TextView versionText;
	private PackageInfo packageInfo;
	private LinearLayout userProtocolLayout;
	private LinearLayout welcomeLayout;
	private LinearLayout aboutLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about_us);

		title = (NormalTitle) findViewById(R.id.normalTitle1);
		title.setTitle(R.string.about_title);

		versionText=(TextView) findViewById(R.id.textVersion);
		packageInfo = SdkUtils.getCurVersion(ActivityAboutUs.this);
		String currentVersion = packageInfo.versionName;
		String versionForHumen = getResources().getString(R.string.norlatia_version);
		// The norlatia_version resource is a format pattern, and the versionName from
		// SdkUtils.getCurVersion fills its placeholder, so the text follows each build's
		// versionName.
		versionText.setText(String.format(versionForHumen, currentVersion));

		userProtocolLayout=(LinearLayout) findViewById(R.id.userProtocol);
		welcomeLayout=(LinearLayout) findViewById(R.id.welcomePage);
		aboutLayout=(LinearLayout)findViewById(R.id.aboutNorlaTia);

		userProtocolLayout.setOnClickListener(this);
		welcomeLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids other than the three registered rows fall to default and do nothing.
		switch (v.getId()) {
		case R.id.userProtocol:
			startActivity(new Intent(ActivityAboutUs.this,ActivityAboutProtocal.class));
			break;

		case R.id.welcomePage:
			openGuide();
			break;
			
		case R.id.aboutNorlaTia:
			startActivity(new Intent(ActivityAboutUs.this,ActivityAboutNorlaTia.class));
			break;
			
		default:
			break;
		}
	}
	private void openGuide(){
		Intent intent=new Intent(ActivityAboutUs.this,GuideActivity.class);
		Bundle bundle=new Bundle();
		// Unlike the other rows, the guide is started with a bundle carrying "from_about" under
		// the "from" key.
		bundle.putString("from", "from_about");
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
