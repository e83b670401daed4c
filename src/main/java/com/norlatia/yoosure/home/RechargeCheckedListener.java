/*
 * Recomputes the shown total whenever the checked package changes, including when showPackages
 * checks the first package.
 */
package com.norlatia.yoosure.home;

import android.widget.RadioGroup;

class RechargeCheckedListener implements RadioGroup.OnCheckedChangeListener
{
    final RechargePage page;

    RechargeCheckedListener(RechargePage page)
    {
        this.page = page;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        page.updatePriceText();
    }
}
