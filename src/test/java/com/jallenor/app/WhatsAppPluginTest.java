/*
 * Checks the plugin's installed, open and sendImage methods through WhatsAppExample.call. Each
 * test compares the whole rendered string: the resolved JSON, then any started intent. Every test
 * installs only the business package except the last, which installs only com.whatsapp.
 */
package com.jallenor.app;

import static com.jallenor.app.WhatsAppExample.call;
import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WhatsAppPluginTest {
  private static final String URL = "https://wa.me/5213312345678?text=Hola";

  @Test
  public void installed() throws Exception {
    // Only com.whatsapp.w4b is installed, so whatsapp is false and business true.
    assertEquals("{\"whatsapp\":false,\"business\":true}",
        call("installed", "{}", "com.whatsapp.w4b", null));
  }

  @Test
  public void open() throws Exception {
    // launchFlags 0x10000000 is FLAG_ACTIVITY_NEW_TASK; the intent carries no extras.
    assertEquals("{\"opened\":true}\n" + URL
        + "#Intent;launchFlags=0x10000000;package=com.whatsapp.w4b;end null",
        call("open", "{url:'" + URL + "',app:business}", "com.whatsapp.w4b", null));
  }

  @Test
  public void openNeedsTheChosenApp() throws Exception {
    // With no app given, nothing opens even though the business app is installed.
    assertEquals("{\"opened\":false}",
        call("open", "{url:'" + URL + "'}", "com.whatsapp.w4b", null));
  }

  @Test
  public void sendImage() throws Exception {
    // createTempFile gives a unique name, so the copy into the cache never collides.
    File image = File.createTempFile("foto", ".jpg");
    // "+52 (33) 1234-5678" keeps its 12 digits, giving jid 523312345678; 0x10000001 adds
    // FLAG_GRANT_READ_URI_PERMISSION for the content URI.
    assertEquals("{\"opened\":true}\n#Intent;action=android.intent.action.SEND;type=image/jpeg;"
        + "launchFlags=0x10000001;package=com.whatsapp.w4b;S.jid=523312345678%40s.whatsapp.net;"
        + "S.android.intent.extra.TEXT=Hola;end Bundle[{jid=523312345678@s.whatsapp.net, "
        + "android.intent.extra.TEXT=Hola, android.intent.extra.STREAM="
        + "content://com.jallenor.app.fileprovider/cache/" + image.getName() + "}]",
        call("sendImage", "{numero:'+52 (33) 1234-5678',texto:Hola}", "com.whatsapp.w4b",
            image.getPath()));
  }

  @Test
  public void sendImageNeedsTenDigits() throws Exception {
    File image = File.createTempFile("foto", ".jpg");
    // Nine digits are refused with opened false and no intent started.
    assertEquals("{\"opened\":false}",
        call("sendImage", "{numero:'123456789'}", "com.whatsapp", image.getPath()));
  }
}
