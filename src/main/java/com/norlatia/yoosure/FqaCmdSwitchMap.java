/*
 * Gives QUERY_FQA case number 1 by CmdMgr.CMDS ordinal; every other command reads 0.
 */
package com.norlatia.yoosure;

import com.norlatia.lightsdk.conn.CmdMgr;

class FqaCmdSwitchMap {
  static final int[] cmdMap = new int[CmdMgr.CMDS.values().length];

  static {
    try {
      cmdMap[CmdMgr.CMDS.QUERY_FQA.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
  }
}
