/*
 * Base for the services; holds one View, null until set, that subclasses pass to each UI task they
 * create.
 */
package com.norlatia.lightsdk.services;

import android.view.View;

public class AbsService {
	
	private View clickView = null;
	
	public void setClickView(View clickView){
		this.clickView = clickView;
	}
	
	public View getClickView(){
		return this.clickView;
	}

}
