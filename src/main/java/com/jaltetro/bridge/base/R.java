package com.jaltetro.bridge.base;

public final class R {
   private R() {
   }
}
