package com.norlatia.yoosure.home;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the raw row position straight through as the menu item type.
 */
class HomeItemClickListener implements AdapterView.OnItemClickListener
{
    final HomePage homePage;

    HomeItemClickListener(HomePage page)
    {
        this.homePage = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        homePage.onMenuItemClick(position, view);
    }
}
