// Stand-in for RongCloud IM's ReceivedProfile: the extra details handed with a received message;
// the in-process stand-in has none to give.
package io.rong.imlib.model;

public class ReceivedProfile {
}
