/*
 * Runs one WhatsAppPlugin method under Robolectric and renders its outcome as text. The outcome is
 * the resolved JSON, plus the started intent's URI and extras when one was started. call fakes the
 * installed packages and, when given an image, copies it into the activity's cache and passes its
 * file URI as "path". It then invokes the method by reflection. run drives call from system
 * properties so a single call can be tried by hand.
 */
package com.jallenor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.getcapacitor.PluginCall;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bridge's part in one call of the plugin. */
@RunWith(RobolectricTestRunner.class)
public class WhatsAppExample {

  /**
   * installed is a comma-separated package list whose empty entries are skipped, so "" installs
   * nothing; a null image adds no "path".
   */
  static String call(String method, String data, String installed, String image)
      throws Exception {
    Activity activity = Robolectric.setupActivity(Activity.class);
    for (String name : installed.split(",")) {
      if (!name.isEmpty()) shadowOf(activity.getPackageManager()).addPackage(name);
    }
    JSONObject json = new JSONObject(data);
    if (image != null) {
      // Files.copy without a replace option throws if the cache already holds that name, so each
      // image needs a fresh file name.
      File cached = new File(activity.getCacheDir(), new File(image).getName());
      Files.copy(new File(image).toPath(), cached.toPath());
      json.put("path", Uri.fromFile(cached).toString());
    }
    WhatsAppPlugin plugin = new WhatsAppPlugin();
    plugin.setActivity(activity);
    PluginCall call = new PluginCall(json.toString());
    // method must name a public method taking one PluginCall; exceptions it throws arrive wrapped
    // in InvocationTargetException.
    WhatsAppPlugin.class.getMethod(method, PluginCall.class).invoke(plugin, call);
    Intent intent = shadowOf(activity).getNextStartedActivity();
    // The method must resolve the call, otherwise getAnswer is null and this throws.
    String answer = call.getAnswer().toString();
    // Extras print as "null" when the intent carries none, as in the open test.
    return intent == null ? answer : answer + "\n" + intent.toUri(0) + " " + intent.getExtras();
  }

  @Test
  public void run() throws Exception {
    System.out.println(call(System.getProperty("call"), System.getProperty("data", "{}"),
        System.getProperty("installed", ""), System.getProperty("image")));
  }
}
