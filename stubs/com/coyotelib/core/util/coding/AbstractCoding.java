/* Stand-in for the coyotelib library: a field type YStatistic declares and never uses. */
package com.coyotelib.core.util.coding;

public abstract class AbstractCoding {
}
