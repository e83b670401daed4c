/*
 * Maps each CmdMgr.CMDS constant's ordinal to a small case number, so code can switch on a command
 * as an int; any command left unmapped reads as 0.
 */
package com.norlatia.yoosure;

import com.norlatia.lightsdk.conn.CmdMgr;

class BroadbandCmdSwitchMap {
  /**
   * Sized from the enum at run time, so every ordinal is a valid index.
   */
  static final int[] cmdMap = new int[CmdMgr.CMDS.values().length];

  static {
    // Each assignment has its own try, so a constant absent from CmdMgr.CMDS at run time skips
    // only that entry.
    try {
      cmdMap[CmdMgr.CMDS.ROUTER_CLOSE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      cmdMap[CmdMgr.CMDS.GET_BROADBAND_PACKAGES.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      cmdMap[CmdMgr.CMDS.RECEIVE_FREE_PKT.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      cmdMap[CmdMgr.CMDS.QUERY_USER_TIME_SCORE_INFO.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      cmdMap[CmdMgr.CMDS.LOGOUT.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      cmdMap[CmdMgr.CMDS.GET_APP_VERSION.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
  }
}
