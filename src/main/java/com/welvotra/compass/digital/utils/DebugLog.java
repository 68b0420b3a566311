/*
 * Debug-only logging: every entry point ends in Log.w, which runs only while DEBUG_ENABLED is set
 * from the build flag.
 */
package com.welvotra.compass.digital.utils;

import android.util.Log;

import com.welvotra.compass.digital.BuildFlags;

public class DebugLog {
  public static String TAG = "com.welvotra.compass.digital";
  public static boolean DEBUG_ENABLED = BuildFlags.DEBUG;

  public static void logWarning(String tag, String message) {
    if (DEBUG_ENABLED) {
      Log.w(tag, message != null ? message : "");
    }
  }

  private static String joinArgs(Object[] args) {
    // Null arguments are skipped and each remaining one is followed by " | ", including the last:
    // (1, null, "a") gives "1 | a | ".
    if (args == null || args.length == 0) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    for (Object arg : args) {
      if (arg != null) {
        sb.append(arg.toString());
        sb.append(" | ");
      }
    }
    return sb.toString();
  }

  public static void logMessage(Object... args) {
    logTagged(TAG, joinArgs(args));
  }

  public static void logTagged(String tag, String args) {
    logWarning(tag, args);
  }
}
