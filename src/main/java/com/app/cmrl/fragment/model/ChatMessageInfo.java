/*
 * Declares an empty type with no fields or methods, so instances carry no data.
 */
package com.app.cmrl.fragment.model;

public class ChatMessageInfo {
}
