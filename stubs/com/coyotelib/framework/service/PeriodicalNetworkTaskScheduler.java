/* Stand-in for the coyotelib library: a field type YStatistic declares and never uses. */
package com.coyotelib.framework.service;

public class PeriodicalNetworkTaskScheduler {
}
