// A stand-in for skydoves Needs (not served): OnConfirmListener.
package com.skydoves.needs;

public interface g_2 {
    void a();
}
