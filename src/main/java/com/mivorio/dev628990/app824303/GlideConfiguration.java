package com.mivorio.dev628990.app824303;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;

/**
 * Glide configuration class used to control some basic configuration options that can be set on
 * the Glide library.
 */
public class GlideConfiguration implements a {
  @Override
  public final void a(f_2 builder) {
    // Prefers ARGB_8888 decoding, which uses four bytes per pixel and keeps alpha.
    builder.g = com.bumptech.glide.load.a_2.PREFER_ARGB_8888;
  }
}
