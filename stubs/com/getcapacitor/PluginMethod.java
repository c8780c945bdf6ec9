// Stands in for Capacitor's PluginMethod: marks a method that the web side may call.
package com.getcapacitor;

public @interface PluginMethod {}
