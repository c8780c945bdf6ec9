// Stands in for Capacitor's CapacitorPlugin: the name that the web side calls the plugin by.
package com.getcapacitor.annotation;

public @interface CapacitorPlugin {
  String name();
}
