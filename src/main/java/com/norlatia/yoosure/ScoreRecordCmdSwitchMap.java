package com.norlatia.yoosure;

import com.norlatia.lightsdk.conn.CmdMgr;

class ScoreRecordCmdSwitchMap {
  /**
   * Only QUERY_SCORE_USED_RECORD_LIST is mapped, to case 1.
   */
  static final int[] $SwitchMap$com$norlatia$lightsdk$conn$CmdMgr$CMDS = new int[CmdMgr.CMDS.values().length];

  static {
    try {
      $SwitchMap$com$norlatia$lightsdk$conn$CmdMgr$CMDS[CmdMgr.CMDS.QUERY_SCORE_USED_RECORD_LIST.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
  }
}
