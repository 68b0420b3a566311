// A stand-in for skydoves Needs (not served): how the sheet appears.
package com.skydoves.needs;

public enum NeedsAnimation {
    NONE, CIRCULAR
}
