// Stand-in for Glide's module interface (obfuscated name "a"): applies options to the builder.
package com.bumptech.glide.d;

public interface a {

    void a(com.bumptech.glide.f_2 builder);
}
