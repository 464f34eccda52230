/*
 * Callback with a success flag and a map of string keys and values.
 */
package com.app.cmrl.qz.interfaces;

import java.util.HashMap;

public interface OnUpdateMapListener {
    void onUpdateMessage(boolean success, HashMap<String,String> map);
}
