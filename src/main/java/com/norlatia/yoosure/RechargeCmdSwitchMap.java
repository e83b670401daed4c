/*
 * Maps CmdMgr.CMDS ordinals to switch case numbers: QUERY_RECHARGE_RECORDS to 1,
 * RECHARGE_ORDER_CANCEL to 2, and all others to 0.
 */
package com.norlatia.yoosure;

import com.norlatia.lightsdk.conn.CmdMgr;

// Switch case index per CmdMgr.CMDS ordinal.
class RechargeCmdSwitchMap {
  static final int[] cmdMap = new int[CmdMgr.CMDS.values().length];

  static {
    // A missing constant raises NoSuchFieldError, which is swallowed, leaving its slot at 0.
    try {
      cmdMap[CmdMgr.CMDS.QUERY_RECHARGE_RECORDS.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      cmdMap[CmdMgr.CMDS.RECHARGE_ORDER_CANCEL.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
  }
}
