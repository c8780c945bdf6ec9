package com.jallenor.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.io.File;

/**
 * Abre WhatsApp / WhatsApp Business con una URL, o comparte una imagen del
 * cache de la app (con texto opcional) hacia el chat de un número.
 */
@CapacitorPlugin(name = "WhatsApp")
public class WhatsAppPlugin extends Plugin {

  static final String PKG_WHATSAPP = "com.whatsapp";
  static final String PKG_BUSINESS = "com.whatsapp.w4b";

  @PluginMethod
  public void installed(PluginCall call) {
    JSObject ret = new JSObject();
    ret.put("whatsapp", isInstalled(PKG_WHATSAPP));
    ret.put("business", isInstalled(PKG_BUSINESS));
    call.resolve(ret);
  }

  @PluginMethod
  public void open(PluginCall call) {
    String url = call.getString("url", "");
    // Any app value other than "business", including a missing one, selects regular WhatsApp.
    String pkg = "business".equals(call.getString("app")) ? PKG_BUSINESS : PKG_WHATSAPP;
    JSObject ret = new JSObject();
    ret.put("opened", false);

    if (url.isEmpty() || !isInstalled(pkg)) {
      call.resolve(ret);
      return;
    }

    if (start(Uri.parse(url), pkg) || start(toSendUri(Uri.parse(url)), pkg)) {
      ret.put("opened", true);
    }
    call.resolve(ret);
  }

  @PluginMethod
  public void sendImage(PluginCall call) {
    String path = call.getString("path", "");
    // Strips every non-digit, so "+52 (55) 1234-5678" becomes "525512345678", whose 12 digits pass
    // the length check below.
    String numero = call.getString("numero", "").replaceAll("\\D", "");
    String texto = call.getString("texto", "");
    String app = call.getString("app", "auto");

    JSObject ret = new JSObject();
    ret.put("opened", false);

    // "auto" or any unknown value prefers regular WhatsApp when installed, else Business;
    // "whatsapp" forces the regular app, and the check below then stops if it is absent.
    String pkg = "business".equals(app) ? PKG_BUSINESS
        : "whatsapp".equals(app) || isInstalled(PKG_WHATSAPP) ? PKG_WHATSAPP : PKG_BUSINESS;

    if (path.isEmpty() || numero.length() < 10 || !isInstalled(pkg)) {
      call.resolve(ret);
      return;
    }

    try {
      // Solo se aceptan archivos dentro del cache de la app.
      File file = new File(Uri.parse(path).getPath());
      String cacheDir = getContext().getCacheDir().getCanonicalPath();
      // Canonical paths resolve ".." segments and symlinks before the prefix comparison against
      // the cache directory.
      if (!file.exists() || !file.getCanonicalPath().startsWith(cacheDir)) {
        call.resolve(ret);
        return;
      }
      // getUriForFile throws IllegalArgumentException when no provider path covers the file, which
      // the catch turns into opened false.
      Uri uri = FileProvider.getUriForFile(getContext(),
          getContext().getPackageName() + ".fileprovider", file);

      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("image/jpeg");
      intent.putExtra(Intent.EXTRA_STREAM, uri);
      if (!texto.isEmpty()) intent.putExtra(Intent.EXTRA_TEXT, texto);
      // El extra "jid" indica el chat destino a partir del número.
      intent.putExtra("jid", numero + "@s.whatsapp.net");
      intent.setPackage(pkg);
      // The read grant lets the receiving app open the content URI.
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
          | Intent.FLAG_ACTIVITY_NEW_TASK);
      getActivity().startActivity(intent);
      ret.put("opened", true);
    } catch (Exception e) {
      // Se responde con opened = false.
    }
    call.resolve(ret);
  }

  private boolean start(Uri uri, String pkg) {
    if (uri == null) return false;
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    intent.setPackage(pkg);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      getActivity().startActivity(intent);
      return true;
    } catch (ActivityNotFoundException e) {
      return false;
    }
  }

  /** wa.me/<tel>?text=... -> whatsapp://send?phone=...&text=... */
  private Uri toSendUri(Uri url) {
    // For wa.me/123 the last segment is "123"; a URL without a path gives null and the phone
    // parameter is omitted.
    String phone = url.getLastPathSegment();
    Uri.Builder b = new Uri.Builder()
        .scheme("whatsapp")
        .authority("send");
    if (phone != null && !phone.isEmpty()) b.appendQueryParameter("phone", phone);
    String text = url.getQueryParameter("text");
    if (text != null) b.appendQueryParameter("text", text);
    return b.build();
  }

  private boolean isInstalled(String pkg) {
    try {
      getContext().getPackageManager().getPackageInfo(pkg, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }
}
