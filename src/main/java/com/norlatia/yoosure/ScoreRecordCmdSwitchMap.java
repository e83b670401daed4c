/*
 * Gives QUERY_SCORE_USED_RECORD_LIST case number 1 by CmdMgr.CMDS ordinal; every other command
 * reads 0.
 */
package com.norlatia.yoosure;

import com.norlatia.lightsdk.conn.CmdMgr;

class ScoreRecordCmdSwitchMap {
  static final int[] cmdMap = new int[CmdMgr.CMDS.values().length];

  static {
    try {
      cmdMap[CmdMgr.CMDS.QUERY_SCORE_USED_RECORD_LIST.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
  }
}
