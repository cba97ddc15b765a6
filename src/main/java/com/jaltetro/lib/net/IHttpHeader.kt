package com.jaltetro.lib.net

/**
 * The same header source under its older package, so implementations written against either
 * name go to the same clients.
 */
interface IHttpHeader : com.jaltetro.lib.net.header.IHttpHeader
