// Stands in for Capacitor's PluginCall.
package com.getcapacitor;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginCall {
  private final JSONObject data;
  private JSObject answer;

  /**
   * Built from a JSON string alone, unlike Capacitor's, which also takes a message handler, plugin
   * id, callback id and method name.
   */
  public PluginCall(String json) throws JSONException {
    data = new JSONObject(json);
  }

  public String getString(String name) {
    return getString(name, null);
  }

  public String getString(String name, String defaultValue) {
    Object value = data.opt(name);
    return value instanceof String ? (String) value : defaultValue;
  }

  /**
   * Only stores the answer for getAnswer, whereas Capacitor's PluginCall sends it back through the
   * bridge.
   */
  public void resolve(JSObject answer) {
    this.answer = answer;
  }

  public JSObject getAnswer() {
    return answer;
  }
}
