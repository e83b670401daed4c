/*
 * List adapter that draws either bandwidth options or time packages as RechargeButton views. The
 * constructor used decides which array is set. Every method checks bandInfos first, then
 * timeInfos, so the band array wins if both are ever set. Rows whose is_active is 0 get a greyed
 * background and text colour.
 */
package com.norlatia.yoosure.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norlatia.lightsdk.model.RechargeBandInfo;
import com.norlatia.lightsdk.model.RechargeTimeInfo;
import com.norlatia.widgets.RechargeButton;
import com.norlatia.yoosure.R;

public class RechargeAdapter extends BaseAdapter
{
    private Context context;
    RechargeBandInfo[] bandInfos;
    RechargeTimeInfo[] timeInfos;

    /**
     * Band mode: rows show the downstream bandwidth on one line.
     */
    public RechargeAdapter(Context context, RechargeBandInfo[] bandInfos)
    {
        this.context = context;
        this.bandInfos = bandInfos;
    }

    /**
     * Time mode: rows show the package title above its description.
     */
    public RechargeAdapter(Context context, RechargeTimeInfo[] timeInfos)
    {
        this.context = context;
        this.timeInfos = timeInfos;
    }

    @Override
    public int getCount()
    {
        // Stays 0 when neither array is set, so getView is never asked for a row in that case.
        int count = 0;
        if (bandInfos != null) {
            count = bandInfos.length;

        } else if (timeInfos != null) {
            count = timeInfos.length;
        }

        return count;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null when neither array is set. Otherwise a position past the array end throws
        // ArrayIndexOutOfBoundsException.
        Object item = null;
        if (bandInfos != null) {
            item = bandInfos[position];

        } else if (timeInfos != null) {
            item = timeInfos[position];
        }
        return item;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A fresh RechargeButton is built on every call, and convertView is not used.
        RechargeButton btnRecharge = new RechargeButton(context);
        if (bandInfos != null) {
            btnRecharge.setIsSingleLine(true);
            RechargeBandInfo bandInfo = bandInfos[position];
            // Divides the downstream bandwidth by 1024 and appends "M" for the label.
            btnRecharge.setUpText((bandInfo.getDown_bandwidth() / 1024) + "M");
            if (bandInfo.getIs_active() == 0) {
                btnRecharge.setBackGround(R.drawable.recharge_dischecked);
                btnRecharge.setTxtsColor(R.color.gren_dcdcdc);
            }
        } else {
            RechargeTimeInfo timeInfo = timeInfos[position];
            btnRecharge.setUpText(timeInfo.getPack_title());
            btnRecharge.setDownText(timeInfo.getPack_desc());
            if (timeInfo.getIs_active() == 0) {
                btnRecharge.setBackGround(R.drawable.recharge_dischecked);
                btnRecharge.setTxtsColor(R.color.gren_dcdcdc);
            }
        }

        return btnRecharge;
    }
}
