package com.norlatia.lightsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

/**
 * Screen that only shows the main layout and menu, both through the Res ids.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Res holds fixed ids; they must match the generated resource table or inflation fails.
		setContentView( Res.Layouts.activity_main);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate( Res.Menus.main, menu);
		return true;
	}

}
