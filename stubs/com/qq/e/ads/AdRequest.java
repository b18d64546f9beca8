// Stand-in for the GDT ad SDK's AdRequest (the SDK jar is not served by any registry).
package com.qq.e.ads;

public class AdRequest {
}
