/*
 * Numbers ROUTER_OPEN, ROUTER_CLOSE and QUERY_USER_TIME_SCORE_INFO as cases 1 to 3 by CmdMgr.CMDS
 * ordinal. The numbers apply only to this map: ROUTER_CLOSE is 2 here but 1 in
 * BroadbandCmdSwitchMap.
 */
package com.norlatia.yoosure;

import com.norlatia.lightsdk.conn.CmdMgr;

class RouterCmdSwitchMap {
  static final int[] cmdMap = new int[CmdMgr.CMDS.values().length];

  static {
    try {
      cmdMap[CmdMgr.CMDS.ROUTER_OPEN.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      cmdMap[CmdMgr.CMDS.ROUTER_CLOSE.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      cmdMap[CmdMgr.CMDS.QUERY_USER_TIME_SCORE_INFO.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
  }
}
