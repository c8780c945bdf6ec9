// Stands in for Capacitor's JSObject.
package com.getcapacitor;

import org.json.JSONException;
import org.json.JSONObject;

public class JSObject extends JSONObject {
  @Override
  public JSObject put(String name, boolean value) {
    // Wraps JSONException in IllegalArgumentException here, whereas Capacitor's JSObject swallows
    // it and returns itself.
    try {
      super.put(name, value);
    } catch (JSONException e) {
      throw new IllegalArgumentException(e);
    }
    return this;
  }
}
