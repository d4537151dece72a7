/*
 * Holds one static int field inside a nested string class.
 */
package com.dalralia.annotationmanager;

public final class R_2 {
	private R_2() {
	}

	public static final class string {
		private string() {

		}

		public static int MAnnotationManager_module_name = 2131951616;
	}

}
