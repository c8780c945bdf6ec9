// Stands in for Capacitor's Plugin.
package com.getcapacitor;

import android.app.Activity;
import android.content.Context;

public class Plugin {
  private Activity activity;

  public void setActivity(Activity activity) {
    this.activity = activity;
  }

  /**
   * Both the context and the activity are the activity set here, whereas Capacitor's Plugin takes
   * them from its bridge.
   */
  public Context getContext() {
    return activity;
  }

  public Activity getActivity() {
    return activity;
  }
}
