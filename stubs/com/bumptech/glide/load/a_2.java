// Stand-in for Glide's decode format enum (obfuscated name "a_2").
package com.bumptech.glide.load;

public enum a_2 {
    PREFER_ARGB_8888
}
