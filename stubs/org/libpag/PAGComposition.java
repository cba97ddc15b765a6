// Stand-in for libpag (org.libpag, the PAG animation library; it needs its native libpag.so): a composition a view shows.
package org.libpag;

public class PAGComposition {
}
