package com.norlatia.yoosure;

import com.norlatia.lightsdk.conn.CmdMgr;

// Switch case index per CmdMgr.CMDS ordinal.
class CmdSwitchMapHolderTwo {
  /**
   * Indexed by CMDS ordinal; no entries are set, so every slot stays zero.
   */
  static final int[] cmdMap = new int[CmdMgr.CMDS.values().length];
}
