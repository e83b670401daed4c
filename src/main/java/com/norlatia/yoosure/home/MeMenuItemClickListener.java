/*
 * Forwards a tap on a MePage menu row to the page, passing the row position as the item type it
 * switches on.
 */
package com.norlatia.yoosure.home;

import android.view.View;
import android.widget.AdapterView;

class MeMenuItemClickListener implements AdapterView.OnItemClickListener
{
    final MePage page;

    MeMenuItemClickListener(MePage page)
    {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        page.onMenuItemClick(position, view);
    }
}
