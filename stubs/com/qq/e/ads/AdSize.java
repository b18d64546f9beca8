// Stand-in for the GDT ad SDK's AdSize (the SDK jar is not served by any registry).
package com.qq.e.ads;

public enum AdSize {
	BANNER
}
