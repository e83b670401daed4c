/*
 * Lists the current account's stored messages of types 5 and 1 and lets the user select and delete
 * them. messages holds the loaded list. MessageAdapter renders it with per-position checkbox
 * state, which it builds from editMode and one of three modes when it is constructed. Every state
 * change (entering or leaving edit mode, select all, deselect all, delete, the refresh event)
 * builds a fresh adapter rather than updating the current one. Deleting removes rows from
 * MessageDao and from the list, then sends the refresh event this activity subscribes to in
 * onCreate, which reloads both types from the store.
 */
package com.norlatia.yoosure;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlatia.dispatch.MessageCenter;
import com.norlatia.dispatch.MessageConstants;
import com.norlatia.jpush.MsgContentItem;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.message.MessageDao;
import com.norlatia.widgets.NormalTitle;
import com.norlatia.yoosure.sys.AbsActivity;
import com.norlatia.yoosure.sys.AppSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityMessageLists extends AbsActivity implements
        View.OnClickListener {
    private ListView listView;
    private ImageView backButton;
    /**
     * Shared by the activity and every adapter, with type 5 messages ahead of type 1. onMessage
     * refills this same list in place rather than replacing it.
     */
    ArrayList<MsgContentItem> messages;
    private MessageAdapter adapter;
    private Context context;
    private TextView editButton;
    private Button cancelButton;
    private TextView deleteButton;
    private LinearLayout bottomBar;
    private NormalTitle titleBar;
    private TextView emptyTip;
    MessageDao messageStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageStore = new MessageDao(this);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.select);

        // emptyTip and editButton are looked up before refreshMessages because it toggles them.
        // refreshMessages runs before initViews so that the first adapter finds messages already
        // loaded.
        emptyTip = (TextView) findViewById(R.id.none_message_tip);
        editButton = (TextView) findViewById(R.id.selectTitleRight);
        refreshMessages();
        initViews();
        registerMsgListener();
    }

    private void refreshMessages() {
        // Type 5 messages are fetched first and type 1 appended. Example: with two type-5 and
        // three type-1 messages the list has five rows, and indices 0 and 1 are the type-5 ones.
        messages = messageStore.getMessages(
                5, AppSession.getInstance().getCurrentUser()
                        .getAccount());
        messages.addAll(messageStore.getMessages(
                1, AppSession.getInstance().getCurrentUser().getAccount()));
        // With no messages the edit button is hidden, so edit mode cannot be entered from the
        // title bar on an empty list.
        if (messages.size() == 0) {
            emptyTip.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.GONE);
        } else {
            emptyTip.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * selectedMessages holds the rows chosen for deletion. editMode decides, at the moment an
     * adapter is constructed, whether checkboxes show.
     */
    List<MsgContentItem> selectedMessages = new ArrayList<MsgContentItem>();
    boolean editMode = false;
    /**
     * Mode values passed to MessageAdapter, whose constructor switches on the literals 0, 1 and 2:
     * select every row, clear every selection, or show unchecked boxes.
     */
    private int MODE_DELETE_ALL = 0;
    private int MODE_CLEAR_ALL = 1;
    private int MODE_EDIT = 2;

    // 17891845 is the message-list refresh event
    protected void registerMsgListener() {
        MessageCenter.addListener(MessageConstants.MSG_0111_0205,
                this);
    }

    @Override
    public boolean onMessage(int msgType, Object body) {
        Ylog.e("msg arrival", "msg key:" + msgType);
        super.finishOnEvent(msgType);
        switch (msgType) {
            // Reloads in the same order as refreshMessages and then rebuilds the adapter, because
            // an adapter's state maps only cover the positions present when it was made.
            case MessageConstants.MSG_0111_0205:
                ArrayList<MsgContentItem> typeFive = messageStore.getMessages(5, AppSession.getInstance().getCurrentUser().getAccount());
                ArrayList<MsgContentItem> typeOne = messageStore.getMessages(1, AppSession.getInstance().getCurrentUser().getAccount());
                messages.clear();
                messages.addAll(typeFive);
                messages.addAll(typeOne);
                if (messages.size() == 0) {
                    emptyTip.setVisibility(View.VISIBLE);
                    editButton.setVisibility(View.GONE);
                } else {
                    emptyTip.setVisibility(View.GONE);
                    editButton.setVisibility(View.VISIBLE);
                }
                adapter = new MessageAdapter(context, deleteButton, MODE_EDIT);
                listView.setAdapter(adapter);
                break;
        }
        return false;
    }

    void initViews() {
        backButton = (ImageView) this.findViewById(R.id.selectTitleLeft);
        backButton.setOnClickListener(new MessageListsCloseListener(this));
        context = this;
        listView = (ListView) findViewById(R.id.list);
        bottomBar = (LinearLayout) findViewById(R.id.relative);
        deleteButton = (TextView) findViewById(R.id.delete);
        cancelButton = (Button) findViewById(R.id.cancle);
        cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        adapter = new MessageAdapter(context, deleteButton, MODE_EDIT);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title-bar button keeps its state in its own label. Text equal to "取消" (cancel)
            // means edit mode is on and this tap leaves it; any other text enters edit mode.
            // Changing these label strings breaks the toggle.
            case R.id.selectTitleRight:
                TextView tv = (TextView) v;
                if (tv.getText().equals("取消")) {
                    editButton.setText("编辑");
                    editMode = false;
                    selectedMessages.clear();
                    adapter = new MessageAdapter(context, deleteButton,
                            MODE_EDIT);
                    listView.setAdapter(adapter);
                    bottomBar.setVisibility(View.INVISIBLE);
                } else {
                    editButton.setText("取消");
                    this.deleteButton.setTextColor(getResources().getColor(
                            R.color.gren_dddddd));
                    this.cancelButton.setTextColor(getResources().getColor(
                            R.color.blue_0090ff));
                    // editMode must be set before the new adapter is built, since its constructor
                    // reads the flag to decide checkbox visibility.
                    editMode = true;
                    selectedMessages.clear();
                    bottomBar.setVisibility(View.VISIBLE);
                    for (int i = 0; i < messages.size(); i++) {
                        adapter.visibilities.put(i, View.VISIBLE);
                    }
                    adapter = new MessageAdapter(context, deleteButton,
                            MODE_EDIT);
                    listView.setAdapter(adapter);
                }
                break;
            // The select-all toggle is also driven by its label. "全选" (select all) switches to
            // mode 0, which checks every row and adds each to selectedMessages; otherwise mode 1
            // unchecks and removes each. Example: with three rows, selecting all leaves the delete
            // label reading "删除(3)" in red.
            case R.id.cancle:
                Button cb = (Button) v;
                if (cb.getText().equals("全选")) {
                    cb.setText("全部取消");
                    this.cancelButton.setTextColor(getResources().getColor(
                            R.color.blue_0090ff));
                    editMode = true;
                    // Cleared first so that mode 0 does not add rows a second time.
                    selectedMessages.clear();
                    adapter = new MessageAdapter(context, deleteButton,
                            MODE_DELETE_ALL);
                    listView.setAdapter(adapter);
                    bottomBar.setVisibility(View.VISIBLE);
                } else {
                    cb.setText("全选");
                    this.deleteButton.setTextColor(getResources().getColor(
                            R.color.gren_dddddd));
                    this.cancelButton.setTextColor(getResources().getColor(
                            R.color.blue_0090ff));
                    editMode = true;
                    selectedMessages.clear();
                    adapter = new MessageAdapter(context, deleteButton,
                            MODE_CLEAR_ALL);
                    listView.setAdapter(adapter);
                    bottomBar.setVisibility(View.VISIBLE);
                }
                break;
            // Each selected row is matched against messages with equals. A match is deleted from
            // the store by its getLevel() value and removed from the list.
            case R.id.delete:
                editButton.setText("编辑");
                editMode = false;

                for (int i = 0; i < selectedMessages.size(); i++) {
                    for (int j = 0; j < messages.size(); j++) {
                        if (selectedMessages.get(i).equals(messages.get(j))) {
                            messageStore.deleteMessage(messages.get(j).getLevel());
                            messages.remove(j);
                        }
                    }
                }
                // Selection, labels and bottom bar are reset to the non-edit state before the
                // refresh event is sent.
                selectedMessages.clear();
                cancelButton.setText("全选");
                deleteButton.setText("删除");
                adapter = new MessageAdapter(context, deleteButton, MODE_EDIT);
                listView.setAdapter(adapter);
                bottomBar.setVisibility(View.INVISIBLE);
                // Sends the event registered in registerMsgListener, so onMessage reloads from the
                // store and rebuilds the adapter again.
                MessageCenter.send(MessageConstants.MSG_0111_0205,
                        null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Only sets the header text "操作" (operations); no items are added here.
        menu.setHeaderTitle("操作");
    }

    /**
     * Built anew for every state change. The constructor fills checkedStates and visibilities for
     * each index of messages as it is at that moment. In edit mode it may also change
     * selectedMessages and the delete label.
     */
    class MessageAdapter extends BaseAdapter {
        final ActivityMessageLists activity = ActivityMessageLists.this;
        Context context;
        private LayoutInflater inflater = null;
        private HashMap<Integer, View> viewCache;
        /**
         * Keyed by list position. getView unboxes the entry for its position, so the adapter must
         * be replaced whenever messages changes length, as onMessage and the delete path do.
         */
        public HashMap<Integer, Integer> visibilities;
        public HashMap<Integer, Boolean> checkedStates;

        TextView deleteButton;
        private final int mode;

        public MessageAdapter(Context ct, TextView deleteButton, int mode) {
            this.context = ct;
            this.deleteButton = deleteButton;
            this.mode = mode;
            inflater = (LayoutInflater) ct
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewCache = new HashMap<Integer, View>();
            visibilities = new HashMap<Integer, Integer>();
            checkedStates = new HashMap<Integer, Boolean>();
            // Outside edit mode every checkbox is unchecked and invisible, whatever mode was
            // passed; inside edit mode, the mode picks the starting selection.
            if (editMode) {
                switch (mode) {
                    case 0:
                        for (int i = 0; i < messages.size(); i++) {
                            checkedStates.put(i, true);
                            visibilities.put(i, View.VISIBLE);
                            selectedMessages.add(messages.get(i));
                        }
                        deleteButton.setText("删除(" + selectedMessages.size() + ")");
                        deleteButton.setTextColor(getResources().getColor(
                                R.color.red_ff4646));
                        break;
                    case 1:
                        for (int i = 0; i < messages.size(); i++) {
                            checkedStates.put(i, false);
                            visibilities.put(i, View.VISIBLE);
                            // remove matches by equals, so rows not in the selection are passed
                            // over without error.
                            selectedMessages.remove(messages.get(i));
                        }
                        deleteButton.setText("删除");
                        deleteButton.setTextColor(getResources().getColor(
                                R.color.gren_dddddd));
                        break;
                    case 2:
                        for (int i = 0; i < messages.size(); i++) {
                            checkedStates.put(i, false);
                            visibilities.put(i, View.VISIBLE);
                        }
                        break;
                }
            } else {
                for (int i = 0; i < messages.size(); i++) {
                    checkedStates.put(i, false);
                    visibilities.put(i, View.INVISIBLE);
                }
            }
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every position returns 0, so ids do not tell rows apart.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            final ViewGroup parent) {

            // A new row is inflated on every call, and convertView is not reused.
            View view = inflater.inflate(R.layout.item, null);

            ImageView newMessage = (ImageView) view
                    .findViewById(R.id.newMessage);
            // A send state of 1 hides the new-message marker; any other value leaves the marker as
            // the layout sets it.
            if (messages.get(position).getSendState() == 1) {
                newMessage.setVisibility(View.INVISIBLE);
            }
            TextView title = (TextView) view.findViewById(R.id.txtName);
            TextView time = (TextView) view.findViewById(R.id.pubTime);
            TextView content = (TextView) view.findViewById(R.id.messageTxt);
            final CheckBox check = (CheckBox) view.findViewById(R.id.check);
            title.setText(messages.get(position).getTitle());
            content.setText(messages.get(position).getSubData().getText());
            // The time view is filled from getContent(), and the message view from the sub-data
            // text.
            time.setText(messages.get(position).getContent());
            check.setChecked(checkedStates.get(position));
            check.setVisibility(visibilities.get(position));

            // A long press on any row enters edit mode the same way as the title-bar edit button
            // does.
            class ItemLongClickListener implements View.OnLongClickListener {

                @Override
                public boolean onLongClick(View v) {
                    editButton.setText("取消");
                    deleteButton.setTextColor(getResources().getColor(
                            R.color.gren_dddddd));
                    cancelButton.setTextColor(getResources().getColor(
                            R.color.blue_0090ff));
                    editMode = true;
                    selectedMessages.clear();
                    bottomBar.setVisibility(View.VISIBLE);
                    for (int i = 0; i < messages.size(); i++) {
                        adapter.visibilities.put(i, View.VISIBLE);
                    }
                    adapter = new MessageAdapter(context, deleteButton,
                            MODE_EDIT);
                    listView.setAdapter(adapter);
                    return true;
                }

            }
            view.setOnLongClickListener(new ItemLongClickListener());
            // The click handler receives this adapter, the row's checkbox and its position.
            view.setOnClickListener(new MessageItemClickListener(this, check, position));
            viewCache.put(position, view);
            return view;
        }
    }
}
