package com.norlatia.yoosure;

import com.norlatia.lightsdk.conn.CmdMgr;

class FeedBackCmdSwitchMap {
  /**
   * Only FEED_BACK is mapped, to case 1.
   */
  static final int[] $SwitchMap$com$norlatia$lightsdk$conn$CmdMgr$CMDS = new int[CmdMgr.CMDS.values().length];

  static {
    try {
      $SwitchMap$com$norlatia$lightsdk$conn$CmdMgr$CMDS[CmdMgr.CMDS.FEED_BACK.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
  }
}
