/*
 * Captures the nested type List<List<String>> so Gson can read lists of string lists.
 */
package garveto

import com.google.gson.reflect.TypeToken

internal class DomainListTypeToken : TypeToken<List<List<String>>>()
