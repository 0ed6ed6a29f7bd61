/* Stand-in for the coyotelib library: the description of a network task, passed to YStatistic. */
package com.coyotelib.framework.service;

public class NetworkTaskInfo {
}
