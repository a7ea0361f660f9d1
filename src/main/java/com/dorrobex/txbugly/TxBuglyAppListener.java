/*
 * Receives the host framework's application-creation callback and only forwards it to the
 * superclass, adding no behavior of its own.
 */
package com.dorrobex.txbugly;

import android.content.Context;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

public class TxBuglyAppListener extends ApplicationDelegate {
  public TxBuglyAppListener() {
  }

  @Override
  public void onApplicationCreate(Context context, AppInfo appInfo) {
    super.onApplicationCreate(context, appInfo);
  }
}
