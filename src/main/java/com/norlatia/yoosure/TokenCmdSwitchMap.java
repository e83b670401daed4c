/*
 * Numbers QUERY_TOKENID_ISACTIVE as case 1 and GET_APP_VERSION as case 2 by CmdMgr.CMDS ordinal;
 * every other command reads 0.
 */
package com.norlatia.yoosure;

import com.norlatia.lightsdk.conn.CmdMgr;

class TokenCmdSwitchMap {
  static final int[] cmdMap = new int[CmdMgr.CMDS.values().length];

  static {
    try {
      cmdMap[CmdMgr.CMDS.QUERY_TOKENID_ISACTIVE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      cmdMap[CmdMgr.CMDS.GET_APP_VERSION.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
  }
}
