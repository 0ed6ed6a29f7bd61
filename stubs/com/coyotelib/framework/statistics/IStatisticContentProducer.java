/* Stand-in for the coyotelib library: a list element type YStatistic declares and never uses. */
package com.coyotelib.framework.statistics;

public interface IStatisticContentProducer {
}
