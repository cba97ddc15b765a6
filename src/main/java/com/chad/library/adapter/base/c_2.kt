/*
 * Supplies default creators for three module objects. Each creator passes the given adapter to a
 * g2 constructor.
 */
package com.chad.library.adapter.base

/**
 * Default factories for the adapter's modules.
 */
interface c_2 {
   fun a( baseQuickAdapter: BaseQuickAdapter<*, *>): g2.a_2 {
     return  g2.a_2(baseQuickAdapter)
   }
   fun b( baseQuickAdapter: BaseQuickAdapter<*, *>): g2.b_2 {
      return  g2.b_2(baseQuickAdapter)
   }
   fun c( baseQuickAdapter: BaseQuickAdapter<*, *>): g2.c_2 {
       return  g2.c_2(baseQuickAdapter)
   }
}
