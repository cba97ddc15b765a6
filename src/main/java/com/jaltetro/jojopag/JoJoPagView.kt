package com.jaltetro.jojopag

/**
 * The PAG view that lib/widgets loads: the same view as JoJoPagImageView.
 */
typealias JoJoPagView = JoJoPagImageView
