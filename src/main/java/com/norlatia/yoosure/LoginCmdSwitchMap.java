package com.norlatia.yoosure;

import com.norlatia.lightsdk.conn.CmdMgr;

class LoginCmdSwitchMap {
  /**
   * Only LOGIN is mapped, to case 1.
   */
  static final int[] $SwitchMap$com$norlatia$lightsdk$conn$CmdMgr$CMDS = new int[CmdMgr.CMDS.values().length];

  static {
    try {
      $SwitchMap$com$norlatia$lightsdk$conn$CmdMgr$CMDS[CmdMgr.CMDS.LOGIN.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
  }
}
