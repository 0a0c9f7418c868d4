/* Stand-in for the camera maker's SDK type of this name: the app only names the type, no value of it. */
package com.netview.net.packet.tran;

public enum LOGIN_FAILURE_REASON {
}
