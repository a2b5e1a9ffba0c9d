/*
 * Holds the business type enum, whose single constant carries the string returned by getValue.
 */
package com.b.a.c.biztype;

public final class BizTypes {
	public static enum BizType {
	    BIZ_TYPE_OSTV("OsTvType");

		private final String value;
		
		BizType(String value) {
			this.value = value;
		}
		
		public final String getValue() {
			return value;
		}
	}
}
