/*
 * Gives QUERY_EXCHANGE_TIMES case number 1 and DO_EXCHANGE case number 2, indexed by CmdMgr.CMDS
 * ordinal; every other command reads 0.
 */
package com.norlatia.yoosure;

import com.norlatia.lightsdk.conn.CmdMgr;

class ExchangeCmdSwitchMap {
  static final int[] cmdMap = new int[CmdMgr.CMDS.values().length];

  static {
    try {
      cmdMap[CmdMgr.CMDS.QUERY_EXCHANGE_TIMES.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      cmdMap[CmdMgr.CMDS.DO_EXCHANGE.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
  }
}
