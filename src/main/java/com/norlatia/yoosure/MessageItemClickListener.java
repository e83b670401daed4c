/*
 * One listener per message row, bound to a fixed position. In edit mode a click toggles the row's
 * checkbox, updates selectedMessages and relabels the delete button with the count. Otherwise it
 * opens the message, marks it read and posts MSG_0111_0205 to MessageCenter.
 */
package com.norlatia.yoosure;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.norlatia.dispatch.MessageCenter;
import com.norlatia.dispatch.MessageConstants;

class MessageItemClickListener implements View.OnClickListener {

  final CheckBox checkBox;
  final ActivityMessageLists.MessageAdapter holder;
  final int position;
  
  MessageItemClickListener(ActivityMessageLists.MessageAdapter holder, CheckBox checkBox, int position) {
    this.holder = holder;
    this.checkBox = checkBox;
    this.position = position;
  }

  /**
   * Called when a view has been clicked.
   *
   * @param v The view that was clicked.
   */
  @Override
  public void onClick(View v) {
    if (holder.activity.editMode) {
      if (checkBox.isChecked()) {
        checkBox.setChecked(false);
        // The message object at position is removed, so the match depends on that object's
        // equality, not on the index.
        holder.activity.selectedMessages.remove(holder.activity.messages.get(position));
      } else {
        checkBox.setChecked(true);
        holder.activity.selectedMessages.add(holder.activity.messages.get(position));
      }

      // For example, two selections give the label "删除(2)" in red_ff4646, and clearing every
      // selection restores plain "删除" in gren_4f4f4f.
      if (holder.activity.selectedMessages.size() == 0) {
        holder.deleteButton.setText("删除");
        holder.deleteButton.setTextColor(holder.activity.getResources().getColor(R.color.gren_4f4f4f));
      } else {
        holder.deleteButton.setText(
            "删除(" + holder.activity.selectedMessages.size() + ")");
        holder.deleteButton.setTextColor(
            holder.activity.getResources().getColor(R.color.red_ff4646));
      }
    } else {
      String url = holder.activity.messages.get(position).getSubData().getUrl();
      // A null URL and an empty URL both fall through to the detail screen.
      if (url!=null&&!url.equals("")) {
        Intent intent = new Intent(holder.context, WebViewActivity1.class);
        intent.putExtra("url", url);
        intent.putExtra("name", holder.activity.messages.get(position).getTitle());
        holder.context.startActivity(intent);
      } else {
        Intent intent = new Intent(holder.activity, ActivityMessageDetail.class);
        intent.putExtra("title", holder.activity.messages.get(position).getTitle());
        intent.putExtra("text", holder.activity.messages.get(position).getSubData().getText());
        // The message's content goes under the "time" key.
        intent.putExtra("time",
            holder.activity.messages.get(position).getContent());
        holder.activity.startActivity(intent);
      }
      int level = holder.activity.messages.get(position).getLevel();
      // markAsRead is given the message's level, not its row position.
      holder.activity.messageStore.markAsRead(level);
      MessageCenter.send(MessageConstants.MSG_0111_0205, null);
    }
  }
}
