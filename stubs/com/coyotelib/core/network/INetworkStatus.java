/* Stand-in for the coyotelib library: the network state handed to listeners (its members are never read). */
package com.coyotelib.core.network;

public interface INetworkStatus {
}
