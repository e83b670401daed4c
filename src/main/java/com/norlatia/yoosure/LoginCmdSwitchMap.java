/*
 * Gives LOGIN case number 1 by CmdMgr.CMDS ordinal; every other command reads 0.
 */
package com.norlatia.yoosure;

import com.norlatia.lightsdk.conn.CmdMgr;

class LoginCmdSwitchMap {
  static final int[] cmdMap = new int[CmdMgr.CMDS.values().length];

  static {
    try {
      cmdMap[CmdMgr.CMDS.LOGIN.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
  }
}
