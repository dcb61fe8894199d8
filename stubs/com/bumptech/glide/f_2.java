// Stand-in for Glide's builder (obfuscated name "f_2"): only the field this app sets.
package com.bumptech.glide;

public class f_2 {

    /** The decode format. */
    public com.bumptech.glide.load.a_2 g;
}
