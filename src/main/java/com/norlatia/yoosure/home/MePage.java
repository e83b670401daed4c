/*
 * Profile page that shows the account, the valid score, the time elapsed since the current
 * connection started and the last session's end time, plus a menu of record screens. initViews
 * inflates the layout and wires the menu. refreshData reads AppSession to fill the texts and
 * caches the format strings that showScore and onMessage reuse later. registerEvents subscribes
 * the page to the score-update message, whose Integer payload rewrites the score text, and
 * unregisterEvents drops every subscription the page holds.
 */
package com.norlatia.yoosure.home;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norlatia.dispatch.MessageCenter;
import com.norlatia.dispatch.MessageConstants;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.widgets.RoundImageView;
import com.norlatia.yoosure.ActivityExchangeRecords;
import com.norlatia.yoosure.ActivityRechargeRecords;
import com.norlatia.yoosure.R;
import com.norlatia.yoosure.SlidingMenuAdapter;
import com.norlatia.yoosure.sys.AppSession;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MePage extends BasePage implements View.OnClickListener
{
    public static final int TYPE_EXCHANGE_RECORDS = 1;
    public static final int TYPE_RECHARGE_RECORDS = 2;

    private static final String LOG_TAG = "HomePage";
    /**
     * Each row is a {drawable, string} resource pair handed to SlidingMenuAdapter. A row's index
     * is the position later passed to onMenuItemClick.
     */
    private static int[][] MENU_ITEMS = {
            {R.drawable.task_history, R.string.me_task_history},
            {R.drawable.exchange_history, R.string.me_exchange_history},
            {R.drawable.order_history, R.string.me_order_history}
    };
    private ListView menuList;

    TextView accountText;
    TextView scoreText;
    TextView netTimeText;
    private TextView lastEndTimeText;
    private String accountFormat;
    private String scoreFormat;
    private RoundImageView avatar;

    /**
     * Created while the page is constructed, so the no-argument Handler constructor binds it to
     * that thread's Looper.
     */
    Handler handler = new MePageHandler(this);

    public MePage(Context context)
    {
        super(context);
    }

    /**
     * Needs refreshData to have run first, because scoreFormat is only loaded there and
     * String.format throws on a null format.
     */
    public void showScore(int score)
    {
        String tip = String.format(scoreFormat, score);
        scoreText.setText(tip);
    }

    public void setupMenu()
    {
        // MENU_ITEMS is a non-final static, so this guard runs before the adapter is built.
        if(MENU_ITEMS == null) {
            Ylog.e(LOG_TAG, "itemsContent == null");
            return;
        }
        SlidingMenuAdapter adapter = new SlidingMenuAdapter(getContext(), MENU_ITEMS);
        adapter.setTextColor(getResources().getColor(R.color.gren_4c4c4c));
        menuList.setAdapter(adapter);
        menuList.setOnItemClickListener(new MeMenuItemClickListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return super.onTouchEvent(event);
    }

    /**
     * itemType is the list position. Position 1 opens exchange records and 2 opens recharge
     * records. Position 0, the first menu row, and any other value do nothing.
     */
    void onMenuItemClick(int itemType, View view)
    {
        switch(itemType) {
            case TYPE_EXCHANGE_RECORDS:
                openExchangeRecords();
                break;
            case TYPE_RECHARGE_RECORDS:
                openRechargeRecords();
                break;

        }
    }

    private void openExchangeRecords()
    {
        Intent intent = new Intent(getContext(), ActivityExchangeRecords.class);
        getContext().startActivity(intent);
    }

    private void openRechargeRecords()
    {
        Intent intent = new Intent(getContext(), ActivityRechargeRecords.class);
        getContext().startActivity(intent);
    }

    @Override
    public boolean onMessage(int msgid, Object param)
    {
        Log.e(LOG_TAG, "msg id:" + msgid);

        switch (msgid) {
            case MessageConstants.MSG_0111_0203:
                // The payload must be an Integer, or this cast throws ClassCastException.
                // scoreFormat must already have been loaded by refreshData.
                int score = (Integer) param;
                String tip = String.format(scoreFormat, score);
                scoreText.setText(tip);
                break;

        }
        return false;
    }

    public void updateNetTime()
    {
        String date = formatLastTime();
        String tip = String.format(getContext().getResources().getString(R.string.me_cur_time), date);
        netTimeText.setText(tip);
    }

    /**
     * Returns "0" when no start time is recorded, when the start lies in the future, or when it
     * fails to parse. Otherwise it splits the elapsed time into days, hours and minutes and
     * formats them with home_last_time.
     */
    private String formatLastTime()
    {
        String date = "0";
        String startTime = AppSession.getInstance().getCurNetInfo().getCurStartNetTime();
        if (startTime == null) {
            return date;
        }
        // The stored start time must match this pattern. It is read in the device's default time
        // zone.
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try
        {
            Date curTime = Calendar.getInstance().getTime();
            Date startDate = dfs.parse(startTime);
            long diff = curTime.getTime() - startDate.getTime();
            if (diff < 0) {
                return date;
            }
            // Whole minutes, with seconds truncated. For example, a diff of 90,061,000 ms gives
            // 1501 minutes, so minute = 1, totalHours = 25, day = 1 and hour = 1.
            int totalMinutes = (int) (diff / (60 * 1000));
            String txFormat = getContext().getResources().getString(R.string.home_last_time);
            int minute = totalMinutes % 60;
            int totalHours = totalMinutes / 60;
            int day = totalHours / 24;
            int hour = totalHours % 24;
            date = String.format(txFormat, day, hour, minute);

        } catch (ParseException e)
        {
            Ylog.e(LOG_TAG, e.getLocalizedMessage());
        }
        return date;
    }

    @Override
    public void initViews()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.page_me, this);

        menuList = (ListView) findViewById(R.id.list);
        accountText = (TextView) findViewById(R.id.meAccount);
        scoreText = (TextView) findViewById(R.id.myScore);
        netTimeText = (TextView) findViewById(R.id.curNetTime);
        lastEndTimeText = (TextView) findViewById(R.id.lastEndTime);
        avatar = (RoundImageView) findViewById(R.id.roundImageView1);
        avatar.setMode(0);

        // The menu is wired here once, after menuList has been looked up; setupMenu called any
        // earlier would reach a null list.
        initExtras();
        setupMenu();
    }

    private void initExtras()
    {
    }

    @Override
    public void refreshData()
    {
        UserInfo userInfo = AppSession.getInstance().getUserInfo();
        // 获取账户信息
        int curScore = AppSession.getInstance().getScoreInfo().getCurValidScore();

        // Format strings are re-read on every refresh and kept in fields for later score updates.
        accountFormat = getContext().getResources().getString(R.string.me_account);
        String accountStr = String.format(accountFormat,
                userInfo.getAccount());
        accountText.setText(accountStr);
        scoreFormat = getContext().getResources().getString(R.string.me_score);
        String scoreString = String.format(scoreFormat, curScore);
        scoreText.setText(scoreString);
        // 初始化 上次使用截止时间
        String lastPicker = AppSession.getInstance().getLastNetInfo().getLastEndNetTime();
        String timeStr = String.format(getContext().getResources().getString(R.string.me_last_time), lastPicker);
        lastEndTimeText.setText(timeStr);
    }

    @Override
    protected void registerEvents()
    {
        // Only the score-update message is subscribed, which matches the single case handled in
        // onMessage.
        MessageCenter.addListener(MessageConstants.MSG_0111_0203, this);
    }

    @Override
    protected void unregisterEvents()
    {
        // Removes this page from every message it is registered for, not only the score message.
        MessageCenter.removeListenerFromAll(this);
    }

    @Override
    public void onClick(View clickedView)
    {

    }


}
