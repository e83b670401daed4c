package com.norlatia.yoosure;

import com.norlatia.lightsdk.conn.CmdMgr;

// Switch case index per CmdMgr.CMDS ordinal.
class CmdPwdSwitchMap {
  /**
   * Indexed by CMDS ordinal; only MDFY_PWD maps to case 1 and all others stay zero.
   */
  static final int[] cmdMap = new int[CmdMgr.CMDS.values().length];

  static {
    try {
      cmdMap[CmdMgr.CMDS.MDFY_PWD.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
  }
}
